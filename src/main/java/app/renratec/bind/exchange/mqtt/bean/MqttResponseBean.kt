/*
 * Holds one MQTT response: status code, optional message and route, two timestamps, and untyped
 * data; the numeric fields default to -1.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttResponseBean(
    var code: Int = -1,
    var msg: String? = null,
    var route: String? = null,
    var expireTs: Long = -1,
    var sendTs: Long = -1,
    var data: Any? = null
)
