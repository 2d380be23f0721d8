package app.renratec.bind.repository.request

import app.renratec.bind.business.ibo.UserEventReportIBO
import com.squareup.moshi.JsonClass

/**
 * [Request] 上报用户事件
 *
 * 上报时间{@link timestamp} {@link events}
 *
 */
@JsonClass(generateAdapter = true)
data class UserEventReportRequest(val timestamp: Long, val events: List<UserEventReportIBO>)
