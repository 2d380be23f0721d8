package ic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The price chosen on a VIP page: the list shows it, the purchase buys it. */
class VipPriceSelection {

    private val selected = MutableLiveData<VipPrice?>()

    fun selected(): LiveData<VipPrice?> = selected

    fun select(price: VipPrice?) {
        selected.value = price
    }
}
