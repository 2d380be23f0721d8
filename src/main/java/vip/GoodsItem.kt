package vip

import androidx.lifecycle.MutableLiveData
import billing.BillingService

/** One offer in the VIP center's price grid, with whether it is the selected one. */
class GoodsItem(val goods: BillingService.Goods, checked: Boolean = false) {
    val checked = MutableLiveData(checked)

    /** Tells the item's observers that it changed (its checked state is handed on again). */
    fun notifyChanged() {
        checked.value = checked.value
    }
}
