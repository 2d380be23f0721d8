/*
 * Holds one sale offer for Moshi to parse: its id, level, prices, popup texts and payment choices.
 */
package app.renratec.bind.module.bind_lover.bean

import app.renratec.bind.module.chat.bean.TextItemBean
import app.renratec.bind.module.vip.repo.bean.PaymentMethod
import com.squareup.moshi.JsonClass

/**
 * The last four strings default to empty, so JSON lacking those keys still parses;
 * defaultPaymentMethod is the only property that may be null.
 */
@JsonClass(generateAdapter = true)
class BindSuccessSaleBean(
    val id: String,
    val level: Int,
    val price: Int,
    val originalPrice: Int,
    val pop_desc: List<TextItemBean>,
    val pop_title: String,
    val pop_recommend: Boolean,
    val pop_tip: String,
    val paymentMethods: List<PaymentMethod>,
    val defaultPaymentMethod: PaymentMethod?,
    val autoRenewal: Boolean,
    val pay_method_desc: String = "",
    val pay_btn_text: String = "",
    val pay_btn_vip_text: String = "",
    val pop_desc_text: String = "",
)
