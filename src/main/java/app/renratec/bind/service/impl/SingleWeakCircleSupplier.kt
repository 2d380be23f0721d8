/*
 * Supplies a state holder for single weak circle data, starting from a default-constructed bean.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.SingleWeakCircleBean
import state.StateHolder
import state.StateHolderFactory

private object SingleWeakCircleSupplier : () -> StateHolder<SingleWeakCircleBean> {
    /**
     * A new SingleWeakCircleBean is built on every call, not shared.
     */
    override fun invoke(): StateHolder<SingleWeakCircleBean> =
        StateHolderFactory.create(SingleWeakCircleBean())
}
