package app.renratec.bind.repository.entity

import app.renratec.bind.business.ibo.UserEventReportIBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserEventPendingLocalEntity(
    val events: List<UserEventReportIBO>,
)
