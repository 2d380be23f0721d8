package app.renratec.bind.business.ibo

import com.squareup.moshi.JsonClass

/**
 * 上报的用户事件
 */
@JsonClass(generateAdapter = true)
data class UserEventReportIBO(
    val event: String,
    val startTime: Long,
    val endTime: Long? = null,
    val remark: String? = null,
)
