package app.home.map

//语类－行程详情信息统计项数据
data class TripDetailsInfoStatItemModel(
    //键名－title
    val title: String = "",
    //键名－number
    val number: String = "",
    //键名－unit
    val unit: String = "",
)
