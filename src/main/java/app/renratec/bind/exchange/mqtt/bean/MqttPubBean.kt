/*
 * Holds one published MQTT message with its route, parameters, sequence number and timestamp. It
 * replaces the data-class toString, hashCode and equals with hand-written versions over the same
 * four fields.
 */
package app.renratec.bind.exchange.mqtt.bean

import clock.AppClock
import com.squareup.moshi.JsonClass

/**
 * MQTT 发布消息的主要包含 消息路由、消息参数、发布序列号、发布的时间戳
 * @property route String 路由地址
 * @property params String 发布的参数
 * @property seqNumber Long 发布的序列号
 * @property ts Long 发布的事件戳
 */
@JsonClass(generateAdapter = true)
data class MqttPubBean(

    val route: String,

    val params: String,

    var seqNumber:Long=0,

    val ts:Long= AppClock.now()
    ) {

    override fun toString(): String = buildString(63) {
        append("MqttPubBean(").append("route=").append(route)
        append(", ").append("params=").append(params)
        append(", ").append("seqNumber=").append(seqNumber)
        append(", ").append("ts=").append(ts).append(')')
    }

    /**
     * Combines all four fields with multiplier 31, matching equals. Because seqNumber is a var,
     * changing it alters the hash of an object already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = route.hashCode()
        result = 31 * result + params.hashCode()
        result = 31 * result + seqNumber.hashCode()
        result = 31 * result + ts.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MqttPubBean) return false
        if (route != other.route) return false
        if (params != other.params) return false
        return seqNumber == other.seqNumber && ts == other.ts
    }
}
