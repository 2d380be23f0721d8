/*
 * Supplies a BothLineBean state holder built from a default-constructed bean.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BothLineBean
import state.StateHolder
import state.StateHolderFactory

private object BothLineBeanSupplier : () -> StateHolder<BothLineBean> {
    /**
     * Each call constructs a new BothLineBean, so separate invocations never share one bean.
     */
    override fun invoke(): StateHolder<BothLineBean> =
        StateHolderFactory.create(BothLineBean())
}
