/*
 * Runs the membership purchase screen as a view model. requestData loads products into
 * MemberShipState, and onItemSelected switches the chosen product, kept in saleBean. The pay flow
 * runs payBtnOnClick, then checkPaymentDialog, then onPayChannelClicked, then createOrder or
 * createAliAgreementSignOrder. WeChat orders are paid inline and then polled. One-off Alipay
 * orders are handed to the parent as AliPrepayEvent, and their result returns through
 * AlipayClient.payResultFlow. Alipay auto-renewal opens an external URL and is checked later by
 * checkAliSubscriptionResult. Results are polled by queryPayState and reported through
 * showMessage, which sets toastMessage and emits LoadingFinishedEvent.
 */
package app.renratec.bind.service.impl

import alipay.AlipayClient
import androidx.lifecycle.viewModelScope
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.repository.impl.AgreementRepository
import app.renratec.bind.repository.impl.AlipayRepository
import app.renratec.bind.repository.impl.OrderRepository
import app.renratec.bind.repository.impl.ProfileRepository2
import app.renratec.bind.repository.impl.SignRepository
import app.renratec.bind.repository.impl.SubscriptionRepository
import app.renratec.bind.repository.impl.WechatPayRepository
import app.renratec.bind.response.BindSuccessSaleBean
import app.renratec.bind.response.PayChannelBean
import app.renratec.bind.response.PaymentMethod
import app.renratec.bind.response.PaymentStateBean
import app.renratec.bind.singleton.OperationSingleton
import base.BaseViewModel
import base.showToast
import json.JsonUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.Logger
import memberitem.ComplianceItem
import memberitem.FuncTagItem
import memberitem.ProductItem
import memberitem.TextRowsItem
import memberitem.TipRowsItem
import membership.AliPrepayEvent
import membership.ChannelsLoadedEvent
import membership.ExternalTradeEvent
import membership.LoadingFinishedEvent
import membership.MemberShipState
import membership.StartPaymentEvent
import payment.PaymentType
import paystate.PayDurationUnit
import paystate.PaymentState
import wechatorder.WechatPrepayWrapper
import wechatpay.WechatPayClient
import wechatpay.WechatPayResult
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 会员购买逻辑
 */
class MemberShipServiceImpl : BaseViewModel<MemberShipState, Any?>() {

    private val TAG = "MemberShipServiceImpl"


    /**
     * Collects for the whole viewModelScope lifetime. The one-off Alipay branch of createOrder
     * only emits AliPrepayEvent, so that payment's outcome arrives here rather than in a request
     * callback.
     */
    init {
        // 监听支付宝支付结果
        viewModelScope.launch {
            AlipayClient.payResultFlow.collect { result ->
                if (result.isSuccess) onAliPaySuccess() else onAliPayFailed(result.message)
            }
        }
    }

    /**
     * Holds the product being bought. requestData sets it for the default-display product and
     * onItemSelected sets it on each selection. Order requests read productId, preferentialId and
     * paymentChannelList from it, and their !! uses assume it is non-null.
     */
    private var saleBean: BindSuccessSaleBean? = null  // 用于数据传递

    /**
     * Sent as the source field of every order request; it stays "绑定" until updateSource replaces
     * it.
     */
    private var source = "绑定"  // 用于数据传递

    /**
     * Filled from externalAgreementNo by createAliAgreementSignOrder, with "" when that is null.
     * It is cleared for non-renewal orders and passed to queryPaymentState for the subscription
     * lookup.
     */
    private var agreementNo = "" // 协议号

    // 使用懒加载初始化Repository
    private val alipaySaveRepository: SubscriptionRepository by lazy { SubscriptionRepository() }
    private val wechatSaveRepository: WechatPayRepository by lazy { WechatPayRepository() }
    private val payRepository: OrderRepository by lazy { OrderRepository() }
    private val productListRepository: SignRepository by lazy { SignRepository() }
    private val alipayDetailRepository: AgreementRepository by lazy { AgreementRepository() }
    private val wechatDetailRepository: AlipayRepository by lazy { AlipayRepository() }
    private val agreementDetailRepository: ProfileRepository2 by lazy { ProfileRepository2() }

    /**
     * Starts true so that the first refreshIfPending call loads data.
     */
    val requestInFlight = AtomicBoolean(true)
    /**
     * Must be assigned before onAgreementTextClick runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var operationSingleton: OperationSingleton
    override fun getInitialState() = MemberShipState()

    /**
     * Clears the flag before calling requestData, so later calls do nothing unless something sets
     * the flag back to true.
     */
    fun refreshIfPending() {
        if (requestInFlight.get()) {
            requestInFlight.set(false)
            requestData()
        }
    }

    /**
     * 用户点击支付
     */
    fun payBtnOnClick() {
        val bean: BindSuccessSaleBean? = saleBean
        if (Objects.isNull(bean)) {
            showToast(R.string.member_center_error_can_not_find_product_info)
            return
        }
        // When state.loading is true, the channel list is built here directly; otherwise only
        // StartPaymentEvent is sent to the parent.
        if (state.value.loading) {
            checkPaymentDialog()
        } else {
            runOnScope {
                sendViaParent(StartPaymentEvent)
            }
        }
    }


    fun checkPayAppInstalled(paymentMethod: PaymentMethod): Boolean {
        // Only wechat_pay and ali_pay are checked. Any other name, such as "card", falls through
        // and returns true with no toast.
        when (paymentMethod.name) {
            "wechat_pay" -> {
                val installed = WechatPayClient.isInstalled()
                if (!installed) {
                    showToast(R.string.member_center_error_please_install_wx)
                }
                return installed
            }

            "ali_pay" -> {
                val installed = AlipayClient.isInstalled()
                if (!installed) {
                    showToast(R.string.member_center_error_please_install_alipay)
                }
                return installed
            }
        }
        return true
    }

    fun onItemSelected(item: ProductItem) {
        val currentItems = this.state.value.items
        // indexOf relies on equals. If the item is absent, clickedIndex is -1 and no entry is
        // selected: the price and benefit lists become empty, item becomes null, and saleBean
        // keeps its previous product.
        val clickedIndex = currentItems.indexOf(item)
        var newPriceList: List<TextRowsItem> = emptyList()
        var newBenefitList: List<TipRowsItem> = emptyList()
        var newItem: ComplianceItem? = null
        val updatedItems = currentItems.mapIndexed { index, existingItem ->
            // 判断当前索引是否与点击索引匹配，设置选中状态
            val isSelected = clickedIndex == index
            // 同步更新选中属性
            existingItem.selected = isSelected
            // 只有当 existingItem 被点击时，才执行后续操作
            if (isSelected) {
                // A null vipFunTitle or desc yields an empty list instead of leaving stale rows.
                newPriceList = existingItem.bean.vipFunTitle?.map { TextRowsItem(it) } ?: emptyList()
                newBenefitList = existingItem.bean.desc?.map { TipRowsItem(it) } ?: emptyList()
                newItem =
                    existingItem.bean.let {
                        ComplianceItem(
                            it,
                            onlineConfig.complianceInfo.value
                        )
                    }
                // Makes the next pay attempt use the clicked product.
                saleBean = existingItem.bean
            }
            // 返回当前项（选中状态已更新）
            existingItem
        }
        // 更新 UI 状态，同步选中后的 items 和其他属性
        updateState {
            it.copy(
                items = updatedItems,
                priceEquivalentContent = newPriceList,
                vipRightContent = newBenefitList,
                item = newItem
            )
        }
    }


    // 点击立即支付支付方式展示
    fun checkPaymentDialog() {
        val bean = saleBean
        if (Objects.isNull(bean)) {
            showToast(R.string.member_center_error_can_not_find_product_info)
            return
        }
        // The !! is needed because Objects.isNull does not smart-cast; the early return above
        // ensures bean is non-null here.
        val paymentMethods = bean!!.paymentChannelList
        if (paymentMethods.isEmpty()) {
            showToast(R.string.member_center_error_can_not_find_payment_method)
            return
        }
        val list: MutableList<PayChannelBean> = mutableListOf()
        for (item in paymentMethods) {
            list.add(toPayChannelBean(item))
        }
        runOnScope {
            sendViaParent(ChannelsLoadedEvent(list))
        }
    }

    fun onPayChannelClicked(bean: PayChannelBean) /*支付渠道选择，并开始获取订单信息*/ {
        // 1. 根据渠道id找到对应的支付方式
        val paymentMethod =
            saleBean!!.paymentChannelList.find { it.id == bean.id }
        if (paymentMethod == null) {
            showToast(R.string.member_center_error_can_not_find_payment_method)
            return
        }
        // 2. 检查支付APP是否安装
        if (!checkPayAppInstalled(paymentMethod)) return

        // Only Alipay with isAutoRenewal set takes the agreement-signing route; WeChat renewals
        // still go through createOrder.
        if (paymentMethod.name == "ali_pay" && saleBean!!.isAutoRenewal) {
            // 支付宝自动续费周期性绑定
            createAliAgreementSignOrder(paymentMethod)
            // Arms checkAliSubscriptionResult, which the caller later triggers to poll the
            // agreement status.
            checkingAliResult = true
        } else {
            checkingAliResult = false
            // Clears any earlier agreement number so a later status query cannot reuse it.
            agreementNo = ""
            createOrder(paymentMethod)
        }
    }

    fun checkAliSubscriptionResult() {
        // Check-and-clear lets the subscription query run once per sign attempt.
        if (checkingAliResult) {
            checkingAliResult = false
            runOnScope {
                // With isAutoRenewal true, tradeNo is left at "" and the lookup uses agreementNo
                // instead.
                queryPayState(paymentMethodName = "ali_pay", isAutoRenewal = true)
            }
        }
    }

    fun createAliAgreementSignOrder(paymentMethod: PaymentMethod) {
        request(
            { },
            execute = {
                val account = OperationSingleton.getInstance().actionState.value
                app.renratec.bind.request.AlipayAgreementSignRequest(
                    saleBean!!.productId,
                    saleBean!!.preferentialId,
                    paymentMethod.id,
                    source,
                    account,
                ).let { payRepository.execute(it) }
            },
            onSuccess = {
                this.agreementNo = it.externalAgreementNo ?: ""
                it.url?.let { url ->
                    sendViaParent(ExternalTradeEvent(url))
                    // Leaves the onSuccess lambda after sending the URL, so the create-order
                    // failure message shows only when url is null.
                    return@request
                }
                showMessage(App.instance.getString(R.string.member_ship_create_order_fail))
            },
            onFailure = { msg ->
                showMessage(msg)
            },
            showLoading = false
        )
    }

    fun createOrder(paymentMethod: PaymentMethod) {
        // Read once before the when, and shared by both payment branches.
        val account = OperationSingleton.getInstance().actionState.value
        when (paymentMethod.name) {
            "wechat_pay" -> {
                request(
                    { },
                    execute = {
                        app.renratec.bind.request.WechatPaySaveRequest(
                            saleBean!!.productId,
                            saleBean!!.preferentialId,
                            paymentMethod.id,
                            source,
                            account,
                        ).let { wechatSaveRepository.execute(it) }
                    },
                    onSuccess = {
                        val wxPrepayBean = it.payData
                        val payResult = WechatPayClient.pay(
                            WechatPrepayWrapper(wxPrepayBean)
                        )
                        when (payResult) {
                            is WechatPayResult.Success -> {
                                queryPayState(wxPrepayBean.outTradeNo, "wechat_pay")
                            }

                            is WechatPayResult.Cancelled -> {
                                showMessage(App.instance.getString(R.string.member_ship_pay_cancel))
                            }

                            else -> {
                                // Covers any WechatPayResult other than Success and Cancelled.
                                showMessage(App.instance.getString(R.string.member_ship_pay_fail))
                            }
                        }
                    },
                    onFailure = { msg ->
                        showMessage(msg)
                    },
                    showLoading = false
                )
            }

            "ali_pay" -> {
                request(
                    { },
                    execute = {
                        app.renratec.bind.request.AlipaySaveRequest(
                            saleBean!!.productId,
                            saleBean!!.preferentialId,
                            paymentMethod.id,
                            source,
                            account,
                        ).let { alipaySaveRepository.execute(it) }
                    },
                    onSuccess = {
                        val aliPrepayBean = it.payData
                        Logger.get().log("test_alipay prepay " + JsonUtils.toJson(aliPrepayBean))
                        sendViaParent(
                            AliPrepayEvent(
                                aliPrepayBean.outTradeNo,
                                aliPrepayBean.body
                            )
                        )
                    },
                    onFailure = { msg ->
                        showMessage(msg)
                    },
                    showLoading = false
                )
            }

            else -> {
                // Appends the method's desc to the generic unsupported-method text.
                showMessage(App.instance.getString(R.string.member_ship_pay_fail_no_support) + paymentMethod.desc)
            }
        }
    }


    fun updateLoadingState(flag: Boolean) {
        updateState { it.copy(loading = flag) }
    }

    private fun onAliPaySuccess() {
        // Polls with aliTradeNo. When it is null, only a log line is written and no toast appears.
        val tradeNo = aliTradeNo
        if (tradeNo != null) {
            Logger.get().log("test_ali_pay ", "支付宝支付成功，查询支付状态: tradeNo=$tradeNo")
            // Launched in viewModelScope because queryPayState suspends and this runs inside the
            // flow collector.
            viewModelScope.launch {
                queryPayState(
                    tradeNo = tradeNo,
                    paymentMethodName = "ali_pay"
                )
            }
        } else {
            Logger.get().log("test_ali_pay ", "支付宝支付成功，但订单号为空")
        }
    }

    private fun onAliPayFailed(error: String) {
        Logger.get().log("test_ali_pay ", "支付宝支付失败: $error")
        // Shows the SDK's message behind a fixed Chinese prefix.
        showMessage("支付失败：$error")
    }

    fun requestData() {
        // Uses showLoading true, unlike the order requests, which pass false.
        request(
            { },
            execute = {
                productListRepository.execute(app.renratec.bind.request.ProductListRequest())
            },
            onSuccess = { listResp ->
                var defaultPriceEquivalentContent: List<TextRowsItem> = emptyList()
                var defaultVipRightContent: List<TipRowsItem> = emptyList()
                var complianceInfo: ComplianceItem? = null
                val defaultAppFeatureList: List<FuncTagItem> =
                    if (listResp.funcTags.isNullOrEmpty()) {
                        emptyList()
                    } else {
                        listResp.funcTags.map { ft -> FuncTagItem(ft) }
                    }
                val productItems: List<ProductItem> =
                    if (listResp.productList.isNullOrEmpty()) {
                        // productList为空时同样更新状态
                        defaultPriceEquivalentContent = emptyList()
                        defaultVipRightContent = emptyList()
                        complianceInfo = null
                        emptyList()
                    } else {
                        listResp.productList.map { bean ->
                            val isDefaultDisplay = bean.isDefaultDisplay
                            // If several products are default-display, the last one wins for
                            // content and saleBean. If none is, the content stays empty and
                            // saleBean keeps its old value.
                            if (isDefaultDisplay) {
                                // 若该商品为默认渲染，则该价格及优惠信息将在界面上单独渲染
                                defaultPriceEquivalentContent = bean.vipFunTitle?.map {
                                    TextRowsItem(it)
                                } ?: emptyList()
                                defaultVipRightContent = bean.desc?.map {
                                    TipRowsItem(it)
                                } ?: emptyList()
                                // 处理商品Item的合规性文案
                                complianceInfo = bean.let {
                                    ComplianceItem(
                                        it,
                                        onlineConfig.complianceInfo.value
                                    )
                                }
                                saleBean = bean
                            }
                            // The second argument is isDefaultDisplay, the same flag that picked
                            // the default product above.
                            ProductItem(bean, isDefaultDisplay)
                        }
                    }
                updateState {
                    // Keeps the raw response in state alongside the derived rows.
                    it.copy(
                        funcTagItems = defaultAppFeatureList,
                        items = productItems,
                        productListResponse = listResp,
                        priceEquivalentContent = defaultPriceEquivalentContent,
                        vipRightContent = defaultVipRightContent,
                        item = complianceInfo
                    )
                }
            },
            showLoading = true
        )
    }

    // 打开协议文案配置的运营策略
    fun onAgreementTextClick() {
        // Each safe call stops the chain, so nothing opens when protocolItem, action or
        // operatorPolicy is null.
        state.value.protocolItem?.action?.operatorPolicy?.let {
            operationSingleton.openPolicy(it.target)
        }
    }

    private fun showMessage(message: String) {
        // Every result message ends the loading phase through LoadingFinishedEvent.
        updateState { it.copy(toastMessage = message) }
        emitOperationEvent(LoadingFinishedEvent)
    }

    fun updateSource(source: String) {
        this.source = source
    }


    // 支付方式转换为渠道展示数据
    private fun toPayChannelBean(paymentMethod: PaymentMethod): PayChannelBean {
        // Any name other than ali_pay is labelled 微信支付 and gets the WeChat icon.
        val isAli = paymentMethod.name == "ali_pay"
        val label = if (isAli) "支付宝" else "微信支付"
        val iconRes =
            if (isAli) R.drawable.icon_pay_channel_type_alipay else R.drawable.icon_pay_channel_type_wx
        return PayChannelBean(
            paymentMethod.id, label, iconRes,
            paymentMethod.name, false, paymentMethod.desc
        )
    }


    // 查询支付状态并提示结果
    private suspend fun queryPayState(
        tradeNo: String? = "",
        paymentMethodName: String = "wechat_pay",
        isAutoRenewal: Boolean? = false
    ) {
        // Passes the current agreementNo, which only the auto-renewal branch uses.
        val paymentStateBean = queryPaymentState(tradeNo, paymentMethodName, isAutoRenewal, agreementNo)
        val message =
            when (paymentStateBean.state) {
                // Both SUCCESS and FAIL prefer the server's toast text; SUCCESS falls back to a
                // success text and FAIL to the generic failure string; any other state always
                // shows the generic failure.
                PaymentState.SUCCESS -> paymentStateBean.toast ?: App.instance
                    .getString(R.string.tip_payment_success)

                PaymentState.FAIL -> paymentStateBean.toast ?: App.instance
                    .getString(R.string.member_ship_pay_fail)

                else -> App.instance.getString(R.string.member_ship_pay_fail)
            }
        showMessage(message)
    }


    // 带重试的支付状态查询
    private suspend fun queryPaymentState(
        tradeNo: String?,
        paymentMethodName: String,
        isAutoRenewal: Boolean?,
        externalAgreementNo: String?,
    ): PaymentStateBean {
        // 重试次数 3
        val retryMax = 3
        // The loop makes three attempts, with waits of 100, 150 and 200 ms. The delay runs even
        // after a SUCCESS, so the worst case is three requests plus 450 ms. If no attempt
        // succeeds, the last result is returned.
        val currentRetries = retryMax
        var sleepGap = 100L

        var retryCount: Int = currentRetries

        var paymentStateBean: PaymentStateBean
        do {
            paymentStateBean = when {
                // The auto-renewal lookup ignores tradeNo and uses the agreement number.
                isAutoRenewal == true -> {
                    queryAliSubscriptionResult(externalAgreementNo)
                }

                else -> queryPaymentStateInternal(tradeNo ?: "", paymentMethodName)
            }
            val paymentState = paymentStateBean.state
            retryCount--
            delay(sleepGap)
            sleepGap += 50
            if (PaymentState.SUCCESS == paymentState) {
                return paymentStateBean
            }
        } while (retryCount > 0)
        return paymentStateBean
    }

    // 按支付方式查询订单详情
    private suspend fun queryPaymentStateInternal(
        tradeNo: String,
        paymentMethodName: String
    ): PaymentStateBean {
        // Any name other than wechat_pay goes to AlipayDetailRequest through
        // alipayDetailRepository.
        return when (paymentMethodName) {
            "wechat_pay" -> {
                val response = app.renratec.bind.request.WechatPayDetailRequest(tradeNo)
                    .let { wechatDetailRepository.execute(it) }
                // A failed response or null data yields PaymentStateBean.empty(), whose state
                // decides whether the loop retries.
                if (!response.isSuccess) {
                    return PaymentStateBean.empty()
                }
                val wechatPayDetailResponse = response.data ?: return PaymentStateBean.empty()
                // effectiveDuration is converted with toString before it is stored.
                PaymentStateBean(
                    PaymentState.from(wechatPayDetailResponse.state),
                    wechatPayDetailResponse.effectiveDuration.toString(),
                    PayDurationUnit.from(wechatPayDetailResponse.effectiveDurationUnit),
                    wechatPayDetailResponse.toast,
                    wechatPayDetailResponse.vip,
                )
            }

            else -> {
                val response = app.renratec.bind.request.AlipayDetailRequest(tradeNo)
                    .let { alipayDetailRepository.execute(it) }
                if (!response.isSuccess) {
                    return PaymentStateBean.empty()
                }
                val alipayDetailResponse = response.data ?: return PaymentStateBean.empty()
                PaymentStateBean(
                    PaymentState.from(alipayDetailResponse.state),
                    alipayDetailResponse.effectiveDuration.toString(),
                    PayDurationUnit.from(alipayDetailResponse.effectiveDurationUnit),
                    alipayDetailResponse.toast,
                    alipayDetailResponse.vip,
                )
            }
        }
    }

    /**
     * Queries the agreement detail. A null agreement number becomes "".
     */
    private suspend fun queryAliSubscriptionResult(externalAgreementNo: String?): PaymentStateBean {
        val response =
            app.renratec.bind.request.AlipayAgreementDetailRequest(externalAgreementNo ?: "")
                .let { agreementDetailRepository.execute(it) }
        if (!response.isSuccess) {
            return PaymentStateBean.empty()
        }
        val it = response.data ?: return PaymentStateBean.empty()
        return PaymentStateBean(
            PaymentState.from(it.state),
            it.effectiveDuration.toString(),
            PayDurationUnit.from(it.effectiveDurationUnit),
            it.toast,
            it.vip,
        )
    }

    /**
     * Read by onAliPaySuccess to pick the trade to poll.
     */
    private var aliTradeNo: String? = null
    /**
     * Set true only by the renewal branch of onPayChannelClicked, and cleared when read.
     */
    private var checkingAliResult = false


    /**
     * @param type 所选支付方式
     */
    fun onPaymentTypeSelected(type: PaymentType) {
        // Builds AgreementOpener from the type and the current saleBean, which may be null, then
        // invokes it with this view model inside runOnScope.
        runOnScope {
            AgreementOpener(type, saleBean).invoke(this@MemberShipServiceImpl)
        }
    }


}
