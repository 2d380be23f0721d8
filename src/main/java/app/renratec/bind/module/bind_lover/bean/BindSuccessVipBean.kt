/*
 * Holds one purchasable plan option, built by the companion's fromSale from a BindSuccessSaleBean
 * whose prices are integer fen that formatPrice turns into yuan strings. The fields isSelected and
 * selectPaymentMethodList are var, so selection code can change them on an existing instance.
 * Moshi generates the JSON adapter for it.
 */
package app.renratec.bind.module.bind_lover.bean

import app.renratec.bind.module.chat.bean.TextItemBean
import app.renratec.bind.module.vip.repo.bean.PaymentMethod
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindSuccessVipBean(
    val id: String,
    val title: String,
    val desc: List<TextItemBean>,
    val pop_desc: String,
    val tips: String,
    val price: String,
    val origin_price: String,
    val level: Int,
    val isAutoRenewal: Boolean,
    var isSelected: Boolean,
    var selectPaymentMethodList: List<PaymentMethod>,
    val index: Int,
    val buyBtnTxt: String,
    val renewalBtnTxt: String
) {
    companion object {
        // 创建实例的工厂方法
        fun fromSale(
            sale: BindSuccessSaleBean,
            isSelected: Boolean,
            index:Int
        ): BindSuccessVipBean {
            // Only isSelected and index come from the caller, both prices pass through
            // formatPrice, and every other field is copied from the sale.
            return BindSuccessVipBean(
                id = sale.saleId,
                title = sale.popTitle,
                desc = sale.popDesc,
                pop_desc = sale.popDescText,
                tips = sale.popTip,
                price = formatPrice(sale.price),
                origin_price = formatPrice(sale.originalPrice),
                level = sale.level,
                isAutoRenewal = sale.isAutoRenewal,
                isSelected = isSelected,
                selectPaymentMethodList = sale.paymentMethods,
                index=index,
                buyBtnTxt= sale.payBtnText,
                renewalBtnTxt= sale.payBtnVipText
            )
        }

        // 将以分为单位的价格转为元，省略末尾的零
        fun formatPrice(fenPrice: Int, keepHundred: Boolean = false): String {
            // m is the last digit, n the tens digit and i the whole yuan: 1990 gives m=0, n=9,
            // i=19, so "19.9"; 1905 gives "19.05"; 2000 gives "20".
            val m = fenPrice - ((fenPrice / 10) * 10)
            val n = ((fenPrice - ((fenPrice / 100) * 100)) - m) / 10
            val i = fenPrice / 100
            return if (m != 0) "$i.$n$m"
            else if (n != 0) "$i.$n"
            else "$i"
        }
    }

}
