/*
 * Supplies a state holder for a bubble update bean, starting from a default-constructed
 * IndexUpdateBubbleBean.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import state.StateHolder
import state.StateHolderFactory

private object IndexUpdateBubbleSupplier : () -> StateHolder<IndexUpdateBubbleBean> {
    /**
     * Every call constructs a new bean, so holders never share one instance.
     */
    override fun invoke(): StateHolder<IndexUpdateBubbleBean> =
        StateHolderFactory.create(IndexUpdateBubbleBean())
}
