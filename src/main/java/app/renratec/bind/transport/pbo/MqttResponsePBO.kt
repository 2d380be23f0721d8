package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonClass

/**
 * 请求结果
 */
@JsonClass(generateAdapter = true)
data class MqttResponsePBO(
    var code: Int = -1,
    var msg: String? = null,
    var route: String? = null,
    var expireTs:Long = -1L,
    var sendTs:Long = -1L,
    var data: Any? = null
)
