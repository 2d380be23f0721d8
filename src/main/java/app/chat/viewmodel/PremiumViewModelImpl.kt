package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.PromoSlotFacade
import app.facade2.ProductFacade
import app.home.map.PremiumFeatureItemModel
import app.home.map.UI_Premium_Model
import app.model2.PremiumLoad
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.ProductItemResp
import enums.AgreementType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the premium screen state in one long-lived model that is mutated field by field, so
 * observers keep the same instance across loads.
 */
class PremiumViewModelImpl : ViewModel() {
    private val _premiumModel: UI_Premium_Model = UI_Premium_Model()
    val premiumModel: UI_Premium_Model get() = _premiumModel
    init {
        applyModel(initModel())
    }
    fun applyModel(model: UI_Premium_Model) {
        premiumModel.productList = model.productList
        premiumModel.selectedProductIndex = model.selectedProductIndex
        premiumModel.titleList = model.titleList
        premiumModel.descriptionList = model.descriptionList
        premiumModel.payBtnTitle = model.payBtnTitle
    }
    fun initModel() :UI_Premium_Model{
        // Starts the first fetch asynchronously and returns an empty model at once, so the screen
        // starts blank until remote data arrives.
        viewModelScope.launch{
           loadModelFromService(false)
        }
        return UI_Premium_Model()
    }
    private var _isLoading = false
    private var _isDataLoaded = false
    suspend fun refreshModel() {
        loadModelFromService(false)
    }

    suspend fun loadModelFromService(isForceRequest: Boolean) {
        // A forced request bypasses both flags, so purchase and restore reload even after data is
        // present; otherwise only the first call while idle fetches.
        if (isForceRequest || (!_isDataLoaded && !_isLoading)) {
            _isLoading = true
            val remoteData = ProductFacade.fetchProductList()
            // A null fetch clears the loading flag but leaves the loaded flag unset, so the next
            // non-forced call retries.
            if (remoteData == null) {
                _isLoading = false
                return
            }
            applyRemoteModel(remoteData)
            // The loaded flag is set once the update has been posted to the main dispatcher, which
            // may not have run yet.
            _isDataLoaded = true
            _isLoading = false
        }
    }

    fun applyRemoteModel(LoadModel: PremiumLoad){
        // Writes go through the main dispatcher on the app-wide scope, so they are not cancelled
        // when this view model is cleared.
        AppEntry.scope.launch(Dispatchers.Main) {
            _premiumModel.productList = LoadModel.productList
            _premiumModel.selectedProductIndex = LoadModel.selectedProductIndex
            _premiumModel.titleList = LoadModel.titleList
            _premiumModel.descriptionList = LoadModel.descriptionList
            _premiumModel.payBtnTitle = LoadModel.payBtnTitle
        }
    }

    fun onResume(){

    }

    fun buildPremiumFeatures(): List<PremiumFeatureItemModel> {
        return listOf(
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_LocationReminder",
                iconResName = "premium_location",
                backgroundColorKey = "Premium_LightPink"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_PhoneBuzz",
                iconResName = "premium_bell",
                backgroundColorKey = "Premium_LightYellow"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_ScreenTime",
                iconResName = "premium_screentime",
                backgroundColorKey = "Premium_LightBlue"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_WiFiName",
                iconResName = "premium_wifi",
                backgroundColorKey = "Premium_LightGreen"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_Footprints",
                iconResName = "premium_footprints",
                backgroundColorKey = "Premium_LightViolet"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_LiveTyping",
                iconResName = "premium_message",
                backgroundColorKey = "Premium_LightYellow"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_StayOnLocker",
                iconResName = "premium_care",
                backgroundColorKey = "Premium_LightRed"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_BatteryReminder",
                iconResName = "premium_battery",
                backgroundColorKey = "Premium_LightGreen"
            ),
            PremiumFeatureItemModel(
                titleKey = "Premium_Features_LoveMemories",
                iconResName = "premium_memories",
                backgroundColorKey = "Premium_LightViolet"
            )
        )
    }

    fun selectProduct(index: Int) {
        val products = _premiumModel.productList
        // Out-of-range indexes, including any index into an empty list, are ignored and leave the
        // selection unchanged.
        if (index < 0 || index >= products.size) return
        val product = products[index]
        _premiumModel.selectedProductIndex = index
        // Null title or description lists from the product become empty lists so the screen never
        // holds null.
        _premiumModel.titleList = product.vipFunTitle ?: emptyList()
        _premiumModel.descriptionList = product.desc ?: emptyList()
        _premiumModel.payBtnTitle = product.payBtnText
    }

    /**
     * Returns null when the selected index is outside the product list, for example before any
     * products have loaded.
     */
    fun getCurrentProduct(currentPremium : UI_Premium_Model) : ProductItemResp? = currentPremium.productList.getOrNull(currentPremium.selectedProductIndex)

    suspend fun onPurchaseClick(

    ) {
        val current: ProductItemResp? = getCurrentProduct(_premiumModel)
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
        if (index < 0 || index >= _premiumModel.descriptionList.size) return
        val emailLinks = _premiumModel.descriptionList[index]
        // Entries without a click action are skipped; every remaining one in the description row
        // is reported.
        emailLinks.forEach {
            val click = it.click ?: return@forEach
            PromoSlotFacade.reportAction(click.actionType, click.actionData, click.actionParams)
        }
    }

    suspend fun onRefresh() {
        refreshModel()
    }
}
