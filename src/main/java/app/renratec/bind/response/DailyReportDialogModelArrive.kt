package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 日报中的到达数据
 */
@JsonClass(generateAdapter = true)
data class DailyReportDialogModelArrive(
    val stayTime: Long?,   //停留时长
    val street: String?,   //街道
    val arrivalTime: String?  //到达时间
)
