package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

/**
 * @Description 自定义MQTT连接配置
 * @property connectionTimeoutSeconds       连接超时（秒）
 * @property disConnectionTimeoutSeconds    断开连接超时（秒）
 * @property closeClient    断开连接后是否自动关闭原MQTTClient
 * @property connectErrorThreshold          连接错误阈值（最大允许的连接错误次数）
 * @property checkPingSeconds               MQTT Ping 时间阈值（MQTT连接状态检查）
 * @property isForceDisconnect              是否强制断开
 */
@JsonClass(generateAdapter = true)
data class CustomMqttConnectOptionBean(
    var connectionTimeoutSeconds: Int = 5,
    var disConnectionTimeoutSeconds: Int = 5,
    var closeClient: Boolean = false,
    var isForceDisconnect: Boolean = false,
    var connectErrorThreshold: Int = 10,
    var checkPingSeconds: Int = 60
)
