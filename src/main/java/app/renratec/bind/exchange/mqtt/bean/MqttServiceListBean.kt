/*
 * Wraps the list of server endpoints; the list is empty when none are given.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttServiceListBean(
    val server: List<MqttServiceIpBean> = emptyList()
)
