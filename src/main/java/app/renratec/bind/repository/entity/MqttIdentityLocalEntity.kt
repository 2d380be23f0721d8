/*
 * Holds an optional MqttIdentityResponse, defaulting to null, for JSON conversion through Moshi.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.MqttIdentityResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttIdentityLocalEntity(
    val response: MqttIdentityResponse? = null,
)
