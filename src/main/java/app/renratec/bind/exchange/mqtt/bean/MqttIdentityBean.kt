/*
 * Mutable, Moshi-mapped set of MQTT connection settings: broker address, credentials, publish and
 * subscribe topics, QoS, session flag, keep-alive and a server list. Only domain is read-only.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttIdentityBean(
    var brokerUrl: String = "",
    var clientId: String = "",
    var username: String = "",
    var password: String = "",
    var pubTopic: String = "",
    var qos: Int = 0,
    var subTopics: List<String> = emptyList(),
    var clearStart: Boolean = false,

    /**
     * MQTT keep-alive heartbeat interval, 60 by default.
     */
    var heartbeat: Int = 60,

    /**
     * 服务器域名
     */
    val domain:String = "",

    /**
     * 服务器地址列表
     */
    var serverList: List<BrokerUrlBean> = emptyList(),
)
