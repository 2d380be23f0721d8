/*
 * Loads the premium product list with a default selection and runs the membership purchase flow
 * for a chosen product. A purchase goes from purchaseProduct to buyProduct, which branches on
 * price. A zero final price goes to claimFreeTrial. Any other price needs a WeChat payment channel
 * and an installed WeChat app before createOrder places the order and launches payment. Each step
 * writes a debug log entry under the same two category strings, and on failure shows a tip with
 * the server's toast or the generic request-failed key. Agreement and feature URLs are read from
 * the shared RouteHolder state on every call.
 */
package app.launch

import app.bridge.IboQueryFacade
import app.bridge.PromoSlotFacade
import app.bridge2.DebugReportBridge
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import gateway.FreeTrialSaveGateway
import gateway.ProductListGateway
import app.ibo.PaymentTransactionCreateOrderIBO
import app.ibo.PaymentTransactionLaunchIBO
import app.miniprogram.bridge.MiniProgramBridge
import app.model2.PremiumLoadOBO
import params.InternalWebParam
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.renratec.bind.repository.request.FreeTrialSaveRequest
import app.renratec.bind.repository.request.ProductListRequest
import app.renratec.bind.repository.response.PaymentMethod
import app.renratec.bind.repository.response.ProductItemResp
import app.renratec.bind.repository.response.ProductListResponse
import enums.ActionType
import enums.AgreementType
import enums.PageType
import enums.PaymentChannel
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import state.RouteHolder

internal object PremiumServiceImpl {
    /**
     * Returns null when the response code is not SUCCESS or the response has no data, so callers
     * must treat null as a failed load; otherwise the page state comes from buildProductPageState.
     */
    suspend fun loadProducts(): PremiumLoadOBO? {
        val response = ProductListGateway.fetchProductList(ProductListRequest())
        if (response.code != ResultCode.SUCCESS.value) return null
        // The elvis `return null` leaves the function itself, so a successful code with null data
        // is handled the same as a failed code.
        return buildProductPageState(response.data ?: return null)
    }

    /**
     * Entry point for a purchase: it logs, runs the precheck, rejects a null selection with a
     * generic tip, and then hands off to buyProduct. onSuccess is passed through unchanged.
     */
    suspend fun purchaseProduct(
        selectedProduct: ProductItemResp?,
        onSuccess: suspend () -> Unit,
    ) {
        // The productId falls back to 0 in the log, so the start event is recorded even when
        // nothing is selected.
        DebugReportBridge.writeLog(
            "\u652f\u4ed8\u94fe\u8def",
            "\u4f1a\u5458\u8d2d\u4e70",
            "event=start selectedProductValid:${selectedProduct != null} productId:${selectedProduct?.productId ?: 0}",
        )
        if (!isPrecheckPassed()) {
            DebugReportBridge.writeLog("\u652f\u4ed8\u94fe\u8def", "\u4f1a\u5458\u8d2d\u4e70", "event=blockedByPrecheck")
            return
        }
        if (selectedProduct == null) {
            DebugReportBridge.writeLog("\u652f\u4ed8\u94fe\u8def", "\u4f1a\u5458\u8d2d\u4e70", "event=selectedProductMissing")
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        buyProduct(selectedProduct, onSuccess)
    }

    /**
     * Resolves the URL for the agreement type from route state; an empty URL shows the generic tip
     * and does not navigate.
     */
    suspend fun openAgreement(type: AgreementType) {
        val url = getAgreementUrl(type)
        if (StringBridge.isEmptyText(url)) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        NavigationFacade.navigateAndPopUpTo(
            PageType.INTERNAL_WEB_PAGE,
            InternalWebParam(action = ActionOpenUrlOBO(null, url = url)),
            true,
            null,
        )
    }

    /**
     * Unlike openAgreement, an empty URL here returns silently with no tip.
     */
    suspend fun openConfiguredUrl() {
        val url = RouteHolder.getState().premiumFeaturesUrl
        if (StringBridge.isEmptyText(url)) return
        PromoSlotFacade.handleAction(
            ActionType.OPEN_URL_IN_APP.value,
            url,
            "",
        )
    }

    /**
     * On this platform it only writes a log entry; onSuccess is never called, so callers get no
     * completion signal from it.
     */
    suspend fun restorePurchase(onSuccess: suspend () -> Unit) {
        DebugReportBridge.writeLog(
            "\u652f\u4ed8\u94fe\u8def",
            "\u6062\u590d\u4f1a\u5458\u8d2d\u4e70",
            "event=unsupported platform:Android",
        )
    }

    private fun isPrecheckPassed(): Boolean = true

    /**
     * Runs in two phases: queryIbo creates the order and returns prepay data, then queryIboDetail
     * launches payment with the WeChat fields. A failure in either phase shows the server toast if
     * it is non-empty, else the generic key.
     */
    private suspend fun createOrder(
        selectedProduct: ProductItemResp,
        paymentMethod: PaymentMethod,
        onSuccess: suspend () -> Unit,
    ) {
        DebugReportBridge.writeLog(
            "\u652f\u4ed8\u94fe\u8def",
            "\u4f1a\u5458\u8d2d\u4e70",
            "event=createOrderStart productId:${selectedProduct.productId} channel:${paymentMethod.name}",
        )
        val createOrderResult = IboQueryFacade.queryIbo(
            createPaymentRequest(selectedProduct, paymentMethod),
        )
        DebugReportBridge.writeLog(
            "\u652f\u4ed8\u94fe\u8def",
            "\u4f1a\u5458\u8d2d\u4e70",
            "event=createOrderResult success:${createOrderResult.success} hasPrepayData:${createOrderResult.prepayData != null} toast:${createOrderResult.toast}",
        )
        val prepayData = createOrderResult.prepayData
        // Both conditions must hold: a response marked successful but carrying no prepayData still
        // counts as a failure.
        if (!createOrderResult.success || prepayData == null) {
            DebugReportBridge.writeLog(
                "\u652f\u4ed8\u94fe\u8def",
                "\u4f1a\u5458\u8d2d\u4e70",
                "event=createOrderFailed success:${createOrderResult.success} hasPrepayData:${createOrderResult.prepayData != null} toast:${createOrderResult.toast}",
            )
            TipDialogFacade.showTextTip(
                if (!StringBridge.isEmptyText(createOrderResult.toast)) createOrderResult.toast else "global_toast_requestFailed",
            )
            return
        }
        // buyProduct only ever passes the WeChat channel, so this branch is a guard. It returns
        // with a log entry and no tip.
        if (paymentMethod.name != PaymentChannel.WECHAT.value) {
            DebugReportBridge.writeLog(
                "\u652f\u4ed8\u94fe\u8def",
                "\u4f1a\u5458\u8d2d\u4e70",
                "event=unsupportedPaymentChannel channel:${paymentMethod.name}",
            )
            return
        }
        // A missing WeChat block is reported with the create-order toast, because the launch phase
        // has not run yet.
        val wechatData = prepayData.wechat
            ?: run {
                DebugReportBridge.writeLog(
                    "\u652f\u4ed8\u94fe\u8def",
                    "\u4f1a\u5458\u8d2d\u4e70",
                    "event=wechatPayDataMissing toast:${createOrderResult.toast}",
                )
                TipDialogFacade.showTextTip(
                    if (!StringBridge.isEmptyText(createOrderResult.toast)) createOrderResult.toast else "global_toast_requestFailed",
                )
                return
            }
        DebugReportBridge.writeLog("\u652f\u4ed8\u94fe\u8def", "\u4f1a\u5458\u8d2d\u4e70", "event=launchStart channel:WeChat")
        // Each prepay field is copied one-to-one; note that outTradeNo is sent as tradeNo.
        val launchResult = IboQueryFacade.queryIboDetail(
            PaymentTransactionLaunchIBO(
                paymentMethodName = PaymentChannel.WECHAT.value,
                appId = wechatData.appId,
                partnerId = wechatData.partnerId,
                prepayId = wechatData.prepayId,
                packageValue = wechatData.packageValue,
                nonceStr = wechatData.nonceStr,
                timeStamp = wechatData.timeStamp,
                sign = wechatData.sign,
                tradeNo = wechatData.outTradeNo,
            ),
        )
        DebugReportBridge.writeLog(
            "\u652f\u4ed8\u94fe\u8def",
            "\u4f1a\u5458\u8d2d\u4e70",
            "event=launchResult success:${launchResult.success} toast:${launchResult.toast}",
        )
        if (!launchResult.success) {
            DebugReportBridge.writeLog(
                "\u652f\u4ed8\u94fe\u8def",
                "\u4f1a\u5458\u8d2d\u4e70",
                "event=launchFailed toast:${launchResult.toast}",
            )
            TipDialogFacade.showTextTip(
                if (!StringBridge.isEmptyText(launchResult.toast)) launchResult.toast else "global_toast_requestFailed",
            )
            return
        }
        // A successful launch may still carry a toast, which is shown as information before
        // onSuccess runs.
        if (!StringBridge.isEmptyText(launchResult.toast)) {
            TipDialogFacade.showTextTip(launchResult.toast)
        }
        DebugReportBridge.writeLog("\u652f\u4ed8\u94fe\u8def", "\u4f1a\u5458\u8d2d\u4e70", "event=success toast:${launchResult.toast}")
        // onSuccess is launched on the main dispatcher in the app scope, so createOrder returns
        // without waiting for it. As a result, buyProduct hides the loading indicator before or
        // while the callback runs.
        AppEntry.scope.launch(Dispatchers.Main) {
            onSuccess()
            DebugReportBridge.writeLog("\u652f\u4ed8\u94fe\u8def", "\u4f1a\u5458\u8d2d\u4e70", "event=successCallbackFinished")
        }
    }

    /**
     * Only a final price of exactly 0 takes the free-trial path. For example, finalPrice 0 goes to
     * claimFreeTrial, while finalPrice 1 needs a WeChat channel.
     */
    private suspend fun buyProduct(selectedProduct: ProductItemResp, onSuccess: suspend () -> Unit) {
        if (selectedProduct.finalPrice == 0) {
            claimFreeTrial(selectedProduct, onSuccess)
            return
        }
        // The first channel whose name equals the WeChat value is picked, and other channels are
        // ignored. For example, a list [X, WECHAT] selects its second entry, and a list without
        // WECHAT shows the generic tip.
        val paymentMethod = selectedProduct.paymentChannelList.firstOrNull { it.name == PaymentChannel.WECHAT.value }
            ?: run {
                DebugReportBridge.writeLog(
                    "\u652f\u4ed8\u94fe\u8def",
                    "\u4f1a\u5458\u8d2d\u4e70",
                    "event=wechatPaymentMethodMissing",
                )
                TipDialogFacade.showTextTip("global_toast_requestFailed")
                return
            }
        // The not-installed tip is already shown inside isPaymentAppInstalled, so this branch only
        // logs.
        if (!isPaymentAppInstalled(paymentMethod)) {
            DebugReportBridge.writeLog("\u652f\u4ed8\u94fe\u8def", "\u4f1a\u5458\u8d2d\u4e70", "event=wechatNotInstalled")
            return
        }
        // The loading indicator has a 30000 ms timeout and wraps the whole order-and-launch
        // sequence.
        ToastFacade.showLoading(null, 30000L)
        createOrder(selectedProduct, paymentMethod, onSuccess)
        ToastFacade.hideLoading()
    }

    /**
     * Requires a preferentialId; without one it shows the generic tip before any loading indicator
     * appears.
     */
    private suspend fun claimFreeTrial(selectedProduct: ProductItemResp, onSuccess: suspend () -> Unit) {
        val preferentialId = selectedProduct.preferentialId
        if (preferentialId == null) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        ToastFacade.showLoading(null, 30000L)
        // The finally block hides the loading indicator on every exit: success, a failure code, or
        // an exception from the gateway.
        try {
            val response = FreeTrialSaveGateway.saveFreeTrial(
                FreeTrialSaveRequest(
                    productId = selectedProduct.productId,
                    preferentialId = preferentialId,
                    strategyId = selectedProduct.strategyId,
                ),
            )
            // The fallback key is used only when the code is a failure. On success, an empty msg
            // shows no tip at all.
            val message = if (!StringBridge.isEmptyText(response.msg)) response.msg else "global_toast_requestFailed"
            if (response.code != ResultCode.SUCCESS.value) {
                TipDialogFacade.showTextTip(message)
                return
            }
            if (!StringBridge.isEmptyText(response.msg)) TipDialogFacade.showTextTip(response.msg)
            // Unlike the paid path, onSuccess runs inline here and finishes before the loading
            // indicator is hidden.
            onSuccess()
        } finally {
            ToastFacade.hideLoading()
        }
    }

    /**
     * Channels other than WeChat count as installed without any check. For WeChat, the bridge is
     * asked, and a tip is shown when the app is missing.
     */
    private suspend fun isPaymentAppInstalled(paymentMethod: PaymentMethod): Boolean {
        if (paymentMethod.name != PaymentChannel.WECHAT.value) return true
        val installed = MiniProgramBridge.checkInstalled().installed
        if (!installed) TipDialogFacade.showTextTip("global_toast_AppIsNotInstalled")
        return installed
    }

    private fun getAgreementUrl(type: AgreementType): String {
        val state = RouteHolder.getState()
        // The `when` is exhaustive over AgreementType, so adding an enum entry requires a new
        // branch here. PRIVACY_AGREEMENT maps to privacyPolicyUrl.
        return when (type) {
            AgreementType.USER_AGREEMENT -> state.userAgreementUrl
            AgreementType.SUBSCRIBE_AGREEMENT -> state.subscribeAgreementUrl
            AgreementType.VIP_AGREEMENT -> state.vipAgreementUrl
            AgreementType.PRIVACY_AGREEMENT -> state.privacyPolicyUrl
        }
    }

    /**
     * Returns -1 for an empty list, otherwise the first index flagged defaultDisplay, otherwise 0.
     * For example, flags [false, true, true] give 1, and all-false flags give 0.
     */
    private fun findDefaultProductIndex(productList: List<ProductItemResp>): Int {
        if (productList.isEmpty()) return -1
        val defaultIndex = productList.indexOfFirst { it.defaultDisplay }
        return if (defaultIndex >= 0) defaultIndex else 0
    }

    /**
     * The source is always sent as an empty string.
     */
    private fun createPaymentRequest(
        selectedProduct: ProductItemResp,
        paymentMethod: PaymentMethod,
    ): PaymentTransactionCreateOrderIBO = PaymentTransactionCreateOrderIBO(
        productId = selectedProduct.productId,
        preferentialId = selectedProduct.preferentialId,
        methodId = paymentMethod.id,
        channelName = paymentMethod.name,
        source = "",
    )

    /**
     * For an empty product list the index is -1, so getOrNull yields null. The title and
     * description lists are then empty, the button title is "", and selectedProductIndex carries
     * -1 to the page.
     */
    private fun buildProductPageState(
        responseData: ProductListResponse,
    ): PremiumLoadOBO {
        val productList = responseData.productList
        val defaultIndex = findDefaultProductIndex(productList)
        val defaultProduct = productList.getOrNull(defaultIndex)
        return PremiumLoadOBO(
            funcList = responseData.funcTags,
            productList = productList,
            selectedProductIndex = defaultIndex,
            titleList = defaultProduct?.vipFunTitle ?: emptyList(),
            descriptionList = defaultProduct?.desc ?: emptyList(),
            payBtnTitle = defaultProduct?.payBtnText ?: "",
        )
    }
}
