/*
 * Supplies a state holder for map blur settings, starting from a default-constructed MapBlurBean.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.MapBlurBean
import state.StateHolder
import state.StateHolderFactory

private object MapBlurSupplier : () -> StateHolder<MapBlurBean> {
    override fun invoke(): StateHolder<MapBlurBean> = StateHolderFactory.create(MapBlurBean())
}
