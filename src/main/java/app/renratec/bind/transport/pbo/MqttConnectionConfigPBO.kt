package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonClass

/**
 * MQTT 连接配置
 */
@JsonClass(generateAdapter = true)
data class MqttConnectionConfigPBO(
    val nodeList: List<MqttConnectionNodePBO>,
    val clientId: String?,
    val username: String?,
    val password: String?,
    val subTopics: List<String>,
    val pubTopic: String?,
    val qos: Int,
    val clearStart: Boolean,
    val keepAliveInterval: Int,
    val connectTimeout: Int
)
