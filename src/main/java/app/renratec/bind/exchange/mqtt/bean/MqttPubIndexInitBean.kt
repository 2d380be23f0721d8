package app.renratec.bind.exchange.mqtt.bean

import clock.AppClock
import com.squareup.moshi.JsonClass

/**
 * MQTT 生成序列号 初始 管理类
 *
 * @property initTime Long 初始化的时间戳
 *
 * ***将其注册为POJO类***， 以适用于moshi 序列化
 */
@JsonClass(generateAdapter = true)
data class MqttPubIndexInitBean(val initTime: Long=AppClock.now())
