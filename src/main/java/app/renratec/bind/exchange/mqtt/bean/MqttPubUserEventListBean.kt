package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

/**
 *用户事件集合
*/
@JsonClass(generateAdapter = true)
data class MqttPubUserEventListBean(
    //报文时间戳
    val timestamp:Long?,
    //事件集合
    val events:List<MqttPubUserEventBean>?){
}
