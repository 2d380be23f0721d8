package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

/**
 * Mqtt 上下线 变动的配置 分配信息(包含默认值)
 *
 * 将其注册为POJO类， 以适用于moshi 序列化
 */
@JsonClass(generateAdapter = true)
class  MqttOnlineConfigDetailBean(
    /**
     * 配置名称
     */
    val key: String,
    /**
     * 配置内容
     */
    val value: Any?= null,
    )
