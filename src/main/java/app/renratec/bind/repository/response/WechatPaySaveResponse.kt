/*
 * Pairs a pay method with its pay data, and both fields are non-null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@Suppress("CanBeParameter")
@JsonClass(generateAdapter = true)
data class WechatPaySaveResponse(
  val payMethod: PaymentMethod,
  val payData: WechatOrderOBO,
)
