package app.facade2

import app.launch.PremiumServiceImpl
import app.model2.PremiumLoadOBO
import app.renratec.bind.repository.response.ProductItemResp
import enums.AgreementType

/** The premium page's products and purchase, handed on to PremiumServiceImpl. */
object ProductFacade {
    private val delegate = PremiumServiceImpl

    suspend fun fetchProductList(): PremiumLoadOBO? = delegate.loadProducts()

    suspend fun confirmProductSelection(selectedProduct: ProductItemResp?, onSuccess: suspend () -> Unit) =
        delegate.purchaseProduct(selectedProduct, onSuccess)

    suspend fun loadProductsThen(onSuccess: suspend () -> Unit) = delegate.restorePurchase(onSuccess)

    suspend fun selectProductType(type: AgreementType) = delegate.openAgreement(type)

    suspend fun refreshProducts() = delegate.openConfiguredUrl()
}
