/*
 * Carries a server message's content, source, sound and display duration, the last read from the
 * JSON key keeptime.
 */
package app.renratec.bind.module.safe_guard.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SafeGuardServerMsgBean(
    val content: String = "",
    val source: Int = 1,
    val sound: String = "",
    @Json(name = "keeptime") val maxDuration: Int = 30,
)
