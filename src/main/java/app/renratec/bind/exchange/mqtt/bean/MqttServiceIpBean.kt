/*
 * Describes one server endpoint: an IP string plus MQTT and HTTP port numbers.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttServiceIpBean(
    val ip: String = "",
    val mqttPort: Int = 0,
    val httpPort: Int = 0
)
