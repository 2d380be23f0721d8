/*
 * Describes one VIP sale offer as read from JSON: id, level, display text, integer prices, two
 * flags and the allowed payment methods with an optional default.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonClass

/**
 * Only defaultPaymentMethod is nullable, so every other property must be supplied.
 */
@JsonClass(generateAdapter = true)
data class SaleBean(
    /**
     * vip id
     */
    val id: String,

    /**
     * vip 等级
     */
    val level: Int,

    /**
     * vip标题
     */
    val title: String,

    /**
     * vip说明
     */
    val desc: String,

    /**
     * 原价
     */
    val originalPrice: Int,

    /**
     * vip价格
     */
    val price: Int,

    /**
     * 是否推荐
     */
    val recommend: Boolean,

    /**
     * 是否自动续费
     */
    val autoRenewal: Boolean,

    /**
     * 当前支持的支付方式
     */
    val paymentMethods: MutableList<PaymentMethod>,

    /**
     * 默认支付方式
     */
    val defaultPaymentMethod: PaymentMethod?,
)
