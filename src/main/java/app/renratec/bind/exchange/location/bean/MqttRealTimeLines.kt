package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

/**
 * ClassName:MqttRealTimeLines
 * Description: MQTT 实时线路数据
 */
@JsonClass(generateAdapter = true)
data class MqttRealTimeLines(
    var lines: String? = null,
)
