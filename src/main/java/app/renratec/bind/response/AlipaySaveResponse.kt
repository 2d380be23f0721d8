/*
 * Pairs a PaymentMethod with AliPrepayBean data; both non-null, without defaults.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlipaySaveResponse(
    val payMethod: PaymentMethod,
    val payData: AliPrepayBean
)
