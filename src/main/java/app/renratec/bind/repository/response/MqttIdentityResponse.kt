package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * MQTT 鉴权信息返回
 */

@JsonClass(generateAdapter = true)
data class MqttIdentityResponse(
    var username: String? = null,
    var password: String? = null,
    var clientId: String? = null,
    var qos: Int? = null,
    var pubTopic: String? = null,
    var subTopics: List<String>? = null,
    var clearStart: Boolean? = null,
    var heartbeat: Int? = null,
    var connectTimeout: Int? = null,
    var nodeList: List<MqttNode>? = null
)
