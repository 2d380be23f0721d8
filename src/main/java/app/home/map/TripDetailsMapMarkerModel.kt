package app.home.map

import app.amap.AmapCoordinateCBO

//语类－行程详情地图标记数据
data class TripDetailsMapMarkerModel(
    //键名－mark ID
    val markerId: String = "",
    //键名－坐标
    val coordinate: AmapCoordinateCBO = AmapCoordinateCBO(),
    //键名－avatar地址
    val avatarUrl: String = "",
    //键名－avatar占位
    val avatarPlaceholder: String = "",
    //键名－详情
    val detail: String = "",
)
