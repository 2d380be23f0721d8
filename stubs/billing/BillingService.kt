// Stand-in for the VIP billing service (its goods, prices and privilege pages come from the maker's
// payment backend, which this project has no part of): not rebuilt. It offers no goods, no prices and no
// privilege pages, so nothing can be bought: every account stays unpaid.
package billing

import app.renratec.bind.module.vip.repo.bean.VipFunctionTabBean

object BillingService {

    /** One offer of the VIP center: its id, name, price text and description. */
    data class Goods(val id: Int, val name: String, val price: String, val desc: String)

    /** The offers for a VIP center opened from [source]: none. */
    fun goods(source: String): List<Goods> = emptyList()

    /** The privilege tabs (titles and pages): none. */
    fun privileges(): VipFunctionTabBean = VipFunctionTabBean()

    /** The monthly and yearly price texts: none. */
    fun monthPrice(): String = ""

    fun yearPrice(): String = ""
}
