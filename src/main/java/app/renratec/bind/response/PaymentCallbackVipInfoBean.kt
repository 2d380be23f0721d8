/*
 * Payment callback VIP info: expiry timestamp defaulting to 0, expired flag defaulting to true.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCallbackVipInfoBean(
    val expireTs: Long = 0L,    //会员过期时间：
    val isExpired: Boolean = true,   //是否过期：
)
