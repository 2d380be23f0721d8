package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

/** MQTT 上报容器。 */
@JsonClass(generateAdapter = true)
data class MqttReportDTO(val type: String, val messages: List<MqttReportMessageDTO>)
