/*
 * Supplies a Float state holder, created through StateHolderFactory with 7f.
 */
package app.renratec.bind.service.impl

import state.StateHolder
import state.StateHolderFactory

private object ZoomFloatSupplier : () -> StateHolder<Float> {
    override fun invoke(): StateHolder<Float> = StateHolderFactory.create(7f)
}
