package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

/**
 * @Description Mqtt Broker Url Bean
 * @property domain    MQTT BROKER 域名
 * @property port      MQTT BROKER 端口
 * @property protocol  MQTT BROKER 连接协议
 * @property retryCount Socket 初始失败连接重试次数
 * @property tls Socket Url是否开启TLS加密
 */
@JsonClass(generateAdapter = true)
data class BrokerUrlBean(
    val domain: String = "",
    val port: String = "",
    val protocol: String = "",
    val retryCount: Int = 1,
    val tls: Boolean = false
) {
    /**
     * Uses the fields verbatim with no validation; with all defaults the result is "://:". The tls
     * flag is not used here, so the scheme must come from protocol.
     */
    fun buildUrl(): String {
        return "${protocol}://${domain}:${port}"
    }
}
