package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonClass

/**
 * MQTT 节点配置
 */
@JsonClass(generateAdapter = true)
data class MqttConnectionNodePBO(
    val retryCount: Int,
    val protocol: String?,
    val domain: String?,
    val port: Int
)
