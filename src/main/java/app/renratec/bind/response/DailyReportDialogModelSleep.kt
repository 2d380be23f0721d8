package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 日报中的睡眠数据
 */
@JsonClass(generateAdapter = true)
data class DailyReportDialogModelSleep(
    var dataDesc:String?,
    var unit:String?,
    var ratio:String?,
    var data:String?,
    var timeRange:String?,
    var sleep:Long?,   //入睡
    var wake:Long?   //醒来
)
