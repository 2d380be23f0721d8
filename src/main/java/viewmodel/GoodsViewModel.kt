package viewmodel

import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import billing.BillingService
import vip.GoodsItem

/**
 * The VIP center's offers (from the billing service) for the place it was opened from, and the one
 * selected: the first one until the user picks another.
 */
class GoodsViewModel : ViewModel() {
    private var source = ""
    private var selectedId: Int? = null

    private val _goodsList = MutableLiveData<List<GoodsItem>>()
    val goodsList: LiveData<List<GoodsItem>> get() = _goodsList

    private val _goodsDesc = MutableLiveData<List<GoodsItem>>()
    val goodsDesc: LiveData<List<GoodsItem>> get() = _goodsDesc

    fun init(source: String) {
        this.source = source
    }

    fun load() {
        val goods = BillingService.goods(source)
        val selected = selectedId?.takeIf { id -> goods.any { it.id == id } } ?: goods.firstOrNull()?.id
        selectedId = selected
        val items = goods.map { GoodsItem(it, it.id == selected) }
        _goodsList.value = items
        _goodsDesc.value = items
    }

    fun refresh() = load()

    fun selectGoods(id: Int) {
        selectedId = id
    }

    /** The selected offer's description is shown again. */
    fun onGoodsSelected(item: GoodsItem) {
        _goodsDesc.value = _goodsList.value.orEmpty()
    }

    /** Shows the selected offer's description. */
    fun showGoodsDesc(textView: TextView, list: List<GoodsItem>) {
        textView.text = list.firstOrNull { it.goods.id == selectedId }?.goods?.desc.orEmpty()
    }
}
