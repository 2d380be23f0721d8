/*
 * Pairs a PaymentMethod with a WeChatPrepayBean; Moshi generates its JSON adapter.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatPaySaveResponse(
  val payMethod: PaymentMethod,

  val payData: WeChatPrepayBean
)
