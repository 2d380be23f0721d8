package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 日报中的运动数据
 */
@JsonClass(generateAdapter = true)
data class DailyReportDialogModelWalk(
    var dataDesc:String?,
    var data:String?,
    var unit:String?,
    var ratio:String?
)
