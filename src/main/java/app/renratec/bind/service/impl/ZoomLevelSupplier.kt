/*
 * Supplies a Float state holder, created through StateHolderFactory with 6f.
 */
package app.renratec.bind.service.impl

import state.StateHolder
import state.StateHolderFactory

private object ZoomLevelSupplier : () -> StateHolder<Float> {
    override fun invoke(): StateHolder<Float> = StateHolderFactory.create(6f)
}
