package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

/**
 * 手机时间
 * @property time 时间
 * @property ratio 占比
 * @property startAngle 起始角度
 */
@JsonClass(generateAdapter = true)
data class PhoneTime(
    var time: String?,
    val unit: String?,
    var ratio: String?,
    var startAngle: Float? = 0f,
    var realShowTime: String? = ""
)
