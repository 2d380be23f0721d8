/*
 * Pairs a payment method with its payment data string; both are required.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateOrderResultBean(
  val payMethod: PaymentMethod,
  val payData: String
)
