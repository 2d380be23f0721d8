/*
 * Plain data holder with two required Int fields and three optional fields that default to null.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlipaySaveRequest(
    val productId: Int,
    val preferentialId: Int? = null,
    val paymentMethodId: Int,
    val source: String? = null,
    val mid: String? = null
)
