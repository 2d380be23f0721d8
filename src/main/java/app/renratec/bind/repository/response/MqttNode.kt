/*
 * Describes one MQTT server endpoint whose four properties are all nullable and default to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttNode(
    val retryCount: Int? = null,
    val protocol: String? = null,
    val domain: String? = null,
    val port: String? = null,
)
