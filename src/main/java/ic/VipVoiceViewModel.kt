package ic

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.launch.PremiumServiceImpl
import app.renratec.bind.module.vip.view.activity.VipPaymentResultActivity
import kotlinx.coroutines.launch

/**
 * The voice-pack VIP page: the server's VIP products with one chosen, and the purchase of the chosen one
 * through the app's premium service (order, payment, and its own failure tips). Only a paid order opens
 * the payment result as a success.
 */
class VipVoiceViewModel : ViewModel() {

    private val selection = VipPriceSelection()

    private val priceList = MutableLiveData<List<VipPrice>>()

    val prices: LiveData<List<VipPrice>> = priceList

    fun priceSource(): VipPriceSelection = selection

    /** Loads the products; [level] picks the product at that place in the list, else the server's default one. */
    suspend fun loadVipLevel(level: Int, source: String) {
        val page = PremiumServiceImpl.loadProducts() ?: return
        val list = page.productList.map { VipPrice(it) }
        selection.select(list.getOrNull(if (level in list.indices) level else page.selectedProductIndex))
        priceList.value = list
        Analytics.track("vip_voice_prices", source, arrayOf("count" to list.size))
    }

    fun purchase(view: View, source: String) {
        val product = selection.selected().value?.product
        Analytics.track("vip_voice_purchase", source, arrayOf("productId" to product?.productId))
        viewModelScope.launch {
            PremiumServiceImpl.purchaseProduct(product) {
                VipPaymentResultActivity.start(view.context, true)
            }
        }
    }
}
