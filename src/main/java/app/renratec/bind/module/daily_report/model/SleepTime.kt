package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

/**
 * 睡眠时间
 * @param time 该项数值
 * @param ratio 占比
 * @param timeRange 该项活动的时间段
 */
@JsonClass(generateAdapter = true)
data class SleepTime(
    var time: String?,
    val unit: String?,
    var ratio: String?,
    var timeRange: String?,
    var realShowTime: String? = "",
    val weak: Long? = 0,
    val sleep: Long? = 0,
    var realSleepTime: String? = "0"
)
