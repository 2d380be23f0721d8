/*
 * Exposes payment as two suspending calls: queryIbo creates an order from the create-order input,
 * and queryIboDetail launches payment from the launch input, each returning the business layer's
 * result object unchanged.
 */
package app.bridge

import app.chat.business.PaymentTransactionBusinessImpl
import app.chat.obo.PaymentTransactionCreateOrder
import app.chat.obo.PaymentTransactionLaunch
import app.ibo.PaymentTransactionCreateOrderIBO
import app.ibo.PaymentTransactionLaunchIBO

object IboQueryFacade {

    private val repository = PaymentTransactionBusinessImpl

    suspend fun queryIbo(ibo: PaymentTransactionCreateOrderIBO) : PaymentTransactionCreateOrder {
        return repository.createPaymentOrder(ibo)
    }

    suspend fun queryIboDetail(ibo: PaymentTransactionLaunchIBO) : PaymentTransactionLaunch {
        return repository.launchPayment(ibo)
    }
}
