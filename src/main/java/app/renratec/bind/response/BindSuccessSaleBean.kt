/*
 * Describes a sale offer as a plain class of prices, flags, texts, payment channels and nested
 * text lists; when read by its generated adapter, nullable properties may be absent and the rest
 * are required.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
class BindSuccessSaleBean(
    val productId: Int,
    val preferentialId: Int?,
    val defaultDisplay: Boolean,
    val autoRenewal: Boolean,
    val autoRenewalText: String?,
    val promotional: Boolean,
    val popTip: String,
    val productName: String,
    val finalPrice: Int,
    val popDesc: List<TextItemBean>?,
    val payBtnText: String,
    val payBtnDesc: List<TextItemBean>?,
    val paymentChannelList: List<PaymentMethod>,
    val productInfo: BindSuccessSaleBeanProductInfo,
    val strategyId: Int?,
    val desc: List<List<TextItemBean>>?,
    val vipFunTitle: List<List<TextItemBean>>?,
) {
}
