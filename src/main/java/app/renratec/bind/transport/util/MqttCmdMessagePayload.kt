/*
 * Holds a command message for JSON; both type and msg are optional and default to null, and msg
 * travels under the key "text".
 */
package app.renratec.bind.transport.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttCmdMessagePayload(
    val type: Int? = null,
    @Json(name = "text")
    val msg: String? = null,
)
