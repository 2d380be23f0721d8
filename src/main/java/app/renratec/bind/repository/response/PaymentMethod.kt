/*
 * Describes one payment method record; key, rootCertSn and appCertSn are the only nullable
 * properties, and none has a default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethod(
    val id: Int,
    val name: String,
    val desc: String,
    val type: String,
    val appid: String,
    val mchId: String,
    val key: String?,
    val rootCertSn: String?,
    val appCertSn: String?,
    val created: String,
    val update: String,
    val status: Int,
)
