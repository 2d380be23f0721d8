/*
 * Supplies a state holder for the real-time move config, starting from a default-constructed bean.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.RealTimeMoveConfigBean
import state.StateHolder
import state.StateHolderFactory

private object RealTimeMoveConfigSupplier : () -> StateHolder<RealTimeMoveConfigBean> {
    /**
     * Each call builds a new RealTimeMoveConfigBean, so holders never share one instance.
     */
    override fun invoke(): StateHolder<RealTimeMoveConfigBean> =
        StateHolderFactory.create(RealTimeMoveConfigBean())
}
