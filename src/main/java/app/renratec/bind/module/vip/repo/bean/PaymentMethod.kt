/*
 * Holds one payment option; only recommend and pay_method_desc may be absent from JSON.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonClass

/**
 * 支付方式
 */
@JsonClass(
    generateAdapter = true,
)
data class PaymentMethod(
    val id: String,
    val name: String,
    val desc: String,
    val recommend: Boolean = false,
    val pay_method_desc: String = "",
) {

    companion object
}
