/*
 * Holds the premium page state, which is the product list, the selected index and its texts, and
 * fills it from the product service. The constructor hands back an empty state and starts an
 * asynchronous load. loadModelFromService uses two flags so that only one load runs unless a
 * caller forces it. The fetched data is written back through a coroutine on the main dispatcher.
 * User actions either change the selection locally or call the product facade, and purchase and
 * restore then force a reload.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.PromoSlotFacade
import app.facade2.ProductFacade
import app.home.map.PremiumFeatureItem
import app.home.map.ProductTextState
import app.model2.PremiumLoadOBO
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.ProductItemResp
import enums.AgreementType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PremiumViewModelImpl : ViewModel() {
    private val _premiumModel: ProductTextState = ProductTextState()
    val premiumModel: ProductTextState get() = _premiumModel
    init {
        // initModel returns an empty model right away; the real data arrives later through
        // applyRemoteModel once the launched load finishes.
        applyModel(initModel())
    }
    fun applyModel(model: ProductTextState) {
        premiumModel.productItems = model.productItems
        premiumModel.pageIndex = model.pageIndex
        premiumModel.secondaryTextLists = model.secondaryTextLists
        premiumModel.textLists = model.textLists
        premiumModel.title = model.title
    }
    fun initModel() :ProductTextState{
        viewModelScope.launch{
           loadModelFromService(false)
        }
        return ProductTextState()
    }
    /**
     * These two flags limit unforced loads to one at a time, with no further loads after a
     * success.
     */
    private var _isLoading = false
    private var _isDataLoaded = false
    suspend fun refreshModel() {
        loadModelFromService(false)
    }

    suspend fun loadModelFromService(isForceRequest: Boolean) {
        // A forced request ignores both flags, even while another load is running. After a null
        // fetch, _isLoading is reset and _isDataLoaded stays false, so the next unforced call
        // tries again.
        if (isForceRequest || (!_isDataLoaded && !_isLoading)) {
            _isLoading = true
            val remoteData = ProductFacade.fetchProductList()
            if (remoteData == null) {
                _isLoading = false
                return
            }
            applyRemoteModel(remoteData)
            _isDataLoaded = true
            _isLoading = false
        }
    }

    fun applyRemoteModel(LoadModel: PremiumLoadOBO){
        // The writes run in AppEntry.scope on Main, not in viewModelScope, so they happen after
        // this call returns and may land after _isDataLoaded is already true.
        AppEntry.scope.launch(Dispatchers.Main) {
            _premiumModel.productItems = LoadModel.productList
            _premiumModel.pageIndex = LoadModel.selectedProductIndex
            _premiumModel.secondaryTextLists = LoadModel.titleList
            _premiumModel.textLists = LoadModel.descriptionList
            _premiumModel.title = LoadModel.payBtnTitle
        }
    }

    fun onResume(){

    }

    /**
     * Returns a fixed list of nine features; the keys and names are passed through as written.
     */
    fun buildPremiumFeatures(): List<PremiumFeatureItem> {
        return listOf(
            PremiumFeatureItem(
                propertyKey = "Premium_Features_LocationReminder",
                imageUrl = "premium_location",
                backgroundColor = "Premium_LightPink"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_PhoneBuzz",
                imageUrl = "premium_bell",
                backgroundColor = "Premium_LightYellow"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_ScreenTime",
                imageUrl = "premium_screentime",
                backgroundColor = "Premium_LightBlue"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_WiFiName",
                imageUrl = "premium_wifi",
                backgroundColor = "Premium_LightGreen"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_Footprints",
                imageUrl = "premium_footprints",
                backgroundColor = "Premium_LightViolet"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_LiveTyping",
                imageUrl = "premium_message",
                backgroundColor = "Premium_LightYellow"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_StayOnLocker",
                imageUrl = "premium_care",
                backgroundColor = "Premium_LightRed"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_BatteryReminder",
                imageUrl = "premium_battery",
                backgroundColor = "Premium_LightGreen"
            ),
            PremiumFeatureItem(
                propertyKey = "Premium_Features_LoveMemories",
                imageUrl = "premium_memories",
                backgroundColor = "Premium_LightViolet"
            )
        )
    }

    fun selectProduct(index: Int) {
        val products = _premiumModel.productItems
        // Out-of-range indexes are ignored. For a valid index, null title or description lists
        // become empty lists; for example, index 1 of three products copies that product's texts
        // and sets pageIndex to 1.
        if (index < 0 || index >= products.size) return
        val product = products[index]
        _premiumModel.pageIndex = index
        _premiumModel.secondaryTextLists = product.vipFunTitle ?: emptyList()
        _premiumModel.textLists = product.desc ?: emptyList()
        _premiumModel.title = product.payBtnText
    }

    /**
     * getOrNull gives null when pageIndex is out of range, such as pageIndex 0 with an empty
     * product list.
     */
    fun getCurrentProduct(currentPremium : ProductTextState) : ProductItemResp? = currentPremium.productItems.getOrNull(currentPremium.pageIndex)

    suspend fun onPurchaseClick(

    ) {
        val current: ProductItemResp? = getCurrentProduct(_premiumModel)
        // The callback forces a reload, so the state is refetched even if it was already loaded.
        ProductFacade.confirmProductSelection(current){
            loadModelFromService(true)
        }
    }

   suspend fun onCloseClick() {
        ProductFacade.refreshProducts()
    }

   suspend fun onRestorePurchaseClick() {
        ProductFacade.loadProductsThen{
            loadModelFromService(true)
        }
    }

    suspend fun onTypeSelected(type: AgreementType) {
        ProductFacade.selectProductType(type)
    }

    suspend fun onDescriptionClick(index: Int) {
        if (index < 0 || index >= _premiumModel.textLists.size) return
        val emailLinks = _premiumModel.textLists[index]
        // Each entry of textLists is itself a list; pieces without a click are skipped, and null
        // action fields are passed as empty strings.
        emailLinks.forEach {
            val click = it.click ?: return@forEach
            PromoSlotFacade.handleAction(click.actionType.orEmpty(), click.actionData.orEmpty(), click.actionParams.orEmpty())
        }
    }

    suspend fun onRefresh() {
        refreshModel()
    }
}
