/*
 * Plain data holder whose two Int fields are required and whose three other fields default to
 * null.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlipayAgreementSignRequest(
    val productId: Int,
    val preferentialId: Int? = null,
    val paymentMethodId: Int,
    val source: String? = null,
    val mid: String? = null
)
