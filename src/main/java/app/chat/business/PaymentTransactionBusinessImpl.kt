/*
 * Drives the chat payment flow: it creates an order on the server, then launches payment with the
 * returned prepay data, and handles only the WeChat channel. createPaymentOrder posts the order
 * through WechatPaySaveGateway and wraps the prepay fields. launchPayment sends those fields
 * through MiniProgramBridge and, when the SDK reports success, polls WechatPayDetailGateway for
 * the server-side result. Each step writes a debug log in which the trade number is masked and the
 * signing fields appear only as non-empty flags. Failures handled here come back as a result with
 * success false and a toast string.
 */
package app.chat.business

import app.renratec.bind.repository.request.WechatPayDetailRequest
import app.renratec.bind.repository.request.WechatPaySaveRequest
import app.bridge2.DebugReportBridge
import app.bridge2.DelayedRunBridge
import app.bridge2.StringBridge
import enums.PaymentChannel
import enums.ResultCode
import gateway.WechatPayDetailGateway
import gateway.WechatPaySaveGateway
import app.ibo.PaymentTransactionCreateOrderIBO
import app.ibo.PaymentTransactionLaunchIBO
import app.miniprogram.bridge.MiniProgramBridge
import app.chat.obo.PaymentTransactionCreateOrder
import app.chat.obo.PaymentTransactionLaunch
import app.chat.obo.PaymentTransactionPrepayData
import app.chat.obo.PaymentTransactionWechatPrepayData
import wechatpay.WeChatSendPayRequestIBO
import wechat.WeChatResult

internal object PaymentTransactionBusinessImpl {

    // 拉起支付
    suspend fun launchPayment(ibo: PaymentTransactionLaunchIBO): PaymentTransactionLaunch {
        // Any other channel name is logged and rejected with the generic failure string;
        // createPaymentOrder is guarded the same way.
        if (ibo.paymentMethodName == PaymentChannel.WECHAT.value) {
            return launchWechatPayment(ibo)
        }
        DebugReportBridge.writeLog("支付链路", "拉起微信支付", "event=unsupportedChannel channel:${ibo.paymentMethodName}")
        return PaymentTransactionLaunch(success = false, toast = "Premium_PaymentFailed")
    }

    // 创建支付订单
    suspend fun createPaymentOrder(ibo: PaymentTransactionCreateOrderIBO): PaymentTransactionCreateOrder {
        if (ibo.channelName == PaymentChannel.WECHAT.value) {
            return createWechatOrder(ibo)
        }
        DebugReportBridge.writeLog("支付链路", "创建微信支付订单", "event=unsupportedChannel channel:${ibo.channelName}")
        return PaymentTransactionCreateOrder(success = false, toast = "Premium_PaymentFailed", prepayData = null)
    }

    private suspend fun createWechatOrder(ibo: PaymentTransactionCreateOrderIBO): PaymentTransactionCreateOrder {
        DebugReportBridge.writeLog(
            "支付链路",
            "创建微信支付订单",
            "event=request productId:${ibo.productId} methodId:${ibo.methodId} channel:${ibo.channelName}",
        )
        val response = WechatPaySaveGateway.saveWechatPay(
            WechatPaySaveRequest(
                productId = ibo.productId,
                preferentialId = ibo.preferentialId,
                paymentMethodId = ibo.methodId,
                source = ibo.source,
            )
        )
        DebugReportBridge.writeLog(
            "支付链路",
            "创建微信支付订单",
            "event=response code:${response.code} msg:${response.msg} hasData:${response.data != null}",
        )
        // Success needs both the success code and a non-null body. A success code with no data
        // still takes the failure branch, whose toast is the server message or the generic failure
        // string.
        return if (response.code == ResultCode.SUCCESS.code && response.data != null) {
            val prepayData = PaymentTransactionWechatPrepayData.fromOrder(response.data.payData)
            DebugReportBridge.writeLog(
                "支付链路",
                "创建微信支付订单",
                "event=success tradeNo:${maskTradeNo(prepayData.outTradeNo)} appIdValid:${prepayData.appId.isNotEmpty()} partnerIdValid:${prepayData.partnerId.isNotEmpty()} prepayIdValid:${prepayData.prepayId.isNotEmpty()} packageValid:${prepayData.packageValue.isNotEmpty()} nonceValid:${prepayData.nonceStr.isNotEmpty()} timestampValid:${prepayData.timeStamp.isNotEmpty()} signValid:${prepayData.sign.isNotEmpty()}",
            )
            // On success the toast is empty and the prepay fields are returned wrapped in
            // PaymentTransactionPrepayData.
            PaymentTransactionCreateOrder(success = true, toast = "", prepayData = PaymentTransactionPrepayData(prepayData))
        } else {
            PaymentTransactionCreateOrder(success = false, toast = fallbackToast(response.msg), prepayData = null)
        }
    }

    private suspend fun launchWechatPayment(ibo: PaymentTransactionLaunchIBO): PaymentTransactionLaunch {
        DebugReportBridge.writeLog(
            "支付链路",
            "拉起微信支付",
            "event=request tradeNo:${maskTradeNo(ibo.tradeNo)} appIdValid:${ibo.appId.isNotEmpty()} partnerIdValid:${ibo.partnerId.isNotEmpty()} prepayIdValid:${ibo.prepayId.isNotEmpty()} packageValid:${ibo.packageValue.isNotEmpty()} nonceValid:${ibo.nonceStr.isNotEmpty()} timestampValid:${ibo.timeStamp.isNotEmpty()} signValid:${ibo.sign.isNotEmpty()}",
        )
        val request = WeChatSendPayRequestIBO(
            appId = ibo.appId,
            partnerId = ibo.partnerId,
            prepayId = ibo.prepayId,
            packageValue = ibo.packageValue,
            nonceStr = ibo.nonceStr,
            timeStamp = ibo.timeStamp,
            sign = ibo.sign,
        )
        // The SDK result decides the path: only SUCCESS leads to the server query below, CANCELLED
        // maps to the cancelled string, and every other result maps to the generic failure string.
        val sdkResult = MiniProgramBridge.sendMessage(request)
        DebugReportBridge.writeLog(
            "支付链路",
            "拉起微信支付",
            "event=wechatResult tradeNo:${maskTradeNo(ibo.tradeNo)} result:${sdkResult.result}",
        )
        // SDK 返回成功后，再向服务端查询最终支付状态。
        val launchResult = when (sdkResult.result) {
            WeChatResult.SUCCESS -> checkWechatPayResult(ibo.tradeNo)
            // These branches return straight out of the function after logging their own finish
            // line, so the closing finish log after the when runs only on the SUCCESS path.
            WeChatResult.CANCELLED -> {
                DebugReportBridge.writeLog(
                    "支付链路",
                    "拉起微信支付",
                    "event=finish tradeNo:${maskTradeNo(ibo.tradeNo)} success:false sdkResult:${sdkResult.result} reason:cancelled",
                )
                return PaymentTransactionLaunch(
                    success = false,
                    toast = "Premium_PaymentCancelled",
                )
            }
            else -> {
                DebugReportBridge.writeLog(
                    "支付链路",
                    "拉起微信支付",
                    "event=finish tradeNo:${maskTradeNo(ibo.tradeNo)} success:false sdkResult:${sdkResult.result} reason:sdkFailed",
                )
                return PaymentTransactionLaunch(
                    success = false,
                    toast = "Premium_PaymentFailed",
                )
            }
        }
        DebugReportBridge.writeLog(
            "支付链路",
            "拉起微信支付",
            "event=finish tradeNo:${maskTradeNo(ibo.tradeNo)} success:${launchResult.success} sdkResult:${sdkResult.result} toast:${launchResult.toast}",
        )
        return launchResult
    }

    /**
     * Queries the pay detail up to three times and stops once a query returns the success code
     * with state "success". Only that counts as a paid order. The last query's code, state and
     * toast are kept for the finish log and for the result.
     */
    private suspend fun checkWechatPayResult(tradeNo: String): PaymentTransactionLaunch {
        var retryCount = 3
        // The delay grows by 50 ms each round: 100, 150, then 200 ms, so three failed rounds
        // request 450 ms in total.
        var retryDelayMs = 100L
        var paySuccess = false
        var queryCount = 0
        var lastCode = 0
        var lastState = ""
        var lastToast = ""
        while (retryCount > 0 && !paySuccess) {
            queryCount += 1
            val response = WechatPayDetailGateway.fetchWechatPayDetail(WechatPayDetailRequest(tradeNo))
            lastCode = response.code
            lastState = response.data?.state.orEmpty()
            lastToast = response.data?.toast.orEmpty()
            DebugReportBridge.writeLog(
                "支付链路",
                "查询微信支付结果",
                "event=response tradeNo:${maskTradeNo(tradeNo)} queryTimes:$queryCount code:${response.code} msg:${response.msg} hasData:${response.data != null} state:${response.data?.state.orEmpty()} toast:${response.data?.toast.orEmpty()}",
            )
            if (response.code == ResultCode.SUCCESS.code && response.data?.state == "success") {
                paySuccess = true
            }
            // 每次查询后等待一段时间，间隔逐次递增。
            retryCount -= 1
            // The delay also runs after the successful or final query, before the loop condition
            // is checked again.
            DelayedRunBridge.runDelayed(retryDelayMs) {}
            retryDelayMs += 50L
        }
        DebugReportBridge.writeLog(
            "支付链路",
            "查询微信支付结果",
            "event=finish tradeNo:${maskTradeNo(tradeNo)} queryTimes:$queryCount success:$paySuccess finalCode:$lastCode finalState:$lastState finalToast:$lastToast",
        )
        // On success the server's toast is passed through as it is, even when empty; on failure it
        // goes through fallbackToast.
        return if (paySuccess) {
            PaymentTransactionLaunch(success = true, toast = lastToast)
        } else {
            PaymentTransactionLaunch(success = false, toast = fallbackToast(lastToast))
        }
    }

    /**
     * Returns the generic failure string when StringBridge.isNullOrEmptyText flags the text or the
     * text is null. The explicit null check also lets the else branch return a non-null String.
     */
    private fun fallbackToast(toast: String?): String {
        return if (StringBridge.isNullOrEmptyText(toast) || toast == null) {
            "Premium_PaymentFailed"
        } else {
            toast
        }
    }

    /**
     * Keeps only the last four characters for logs. For example, a twelve-character number ending
     * in 3456 becomes ***3456, while four or fewer characters are logged unchanged.
     */
    private fun maskTradeNo(tradeNo: String): String {
        return if (tradeNo.length <= 4) tradeNo else "***${tradeNo.takeLast(4)}"
    }
}
