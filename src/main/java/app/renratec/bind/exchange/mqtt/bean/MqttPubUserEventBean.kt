/*
 * Holds one user event: a type string plus optional start time, end time and remark, all nullable.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttPubUserEventBean(
    /** 事件类型 */
    val event:String?,
    val startTime:Long? = null,
    val endTime:Long? = null,
    /** 描述说明 */
    val remark:String? = null) {
}
