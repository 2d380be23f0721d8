/*
 * Supplies a state holder for the bubble visibility config, starting from a default-constructed
 * bean.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BubbleVisibleConfigBean
import state.StateHolder
import state.StateHolderFactory

private object BubbleVisibleConfigSupplier : () -> StateHolder<BubbleVisibleConfigBean> {
    /**
     * A new BubbleVisibleConfigBean is built on every call, not shared between holders.
     */
    override fun invoke(): StateHolder<BubbleVisibleConfigBean> =
        StateHolderFactory.create(BubbleVisibleConfigBean())
}
