/*
 * Holds one product entry read from JSON: eleven required values, including flags, price, texts,
 * payment channels, strategy id and a nested ProductItemInfoResp, plus six nullable ones that the
 * JSON may omit or set to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * Moshi uses this annotation to find ProductItemRespJsonAdapter, which throws for any absent
 * non-null parameter.
 */
@JsonClass(generateAdapter = true)
class ProductItemResp(
  /**
   * 产品id
   */
  val productId: Int,
  /**优惠券ID*/
  val preferentialId: Int?,
  /**是否默认展示*/
  val defaultDisplay: Boolean,
  /**是否自动续费 */
  val autoRenewal: Boolean,
  /**自动续费提示 */
  val autoRenewalText: String?,
  /**是否有优惠 */
  val promotional: Boolean,
  /**抬头提示语 */
  val popTip: String,
  /**产品名称 */
  val productName: String,
  /**产品金额 */
  val finalPrice: Int,
  /**popup文本 */
  val popDesc: List<TextItemResp>?,
  /**支付文本 */
  val payBtnText: String,
  val payBtnDesc: List<TextItemResp>?,
  /**支付渠道列表 */
  val paymentChannelList: List<PaymentMethod>,
  /**产品信息 */
  val productInfo: ProductItemInfoResp,
  /**策略id*/
  val strategyId: Int,
  /**描述 */
  val desc: List<List<TextItemResp>>?,
  /**特权列表标题*/
  val vipFunTitle: List<List<TextItemResp>>?
)
