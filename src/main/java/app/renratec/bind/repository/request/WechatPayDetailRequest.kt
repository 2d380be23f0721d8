package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatPayDetailRequest(
    val tradeNo: String,
)
