/*
 * Collects payment events from a flow and hands each one to the membership service. Success events
 * go to the success callback and all other events go to the failure callback, and each event's
 * data is logged first under the "test_ali_pay" tag.
 */
package app.renratec.bind.service.impl

import kotlinx.coroutines.flow.FlowCollector
import n7.PaymentEvent
import xc.Logger

/**
 * 支付事件处理器
 */
class PaymentEventHandler<T>(private val service: MemberShipServiceImpl) : FlowCollector<PaymentEvent>{

    /**
     * emit only forwards to onPaymentEvent, so each collected event is handled in the order the
     * flow delivers it.
     */
    override suspend fun emit(value: PaymentEvent) {
        onPaymentEvent(value)
    }

    suspend fun onPaymentEvent(event: PaymentEvent) {
        if (event.isSuccess) {
            Logger.instance().log("test_ali_pay", "收到支付成功事件: ${event.data}")
            service.onAliPaySuccess()
        } else {
            Logger.instance().log("test_ali_pay", "收到支付失败事件: ${event.data}")
            // On failure, only the message from the event data is passed to the service.
            service.onAliPayFailed(event.data.message)
        }
    }
}
