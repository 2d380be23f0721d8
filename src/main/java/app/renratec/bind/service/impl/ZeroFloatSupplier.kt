/*
 * Supplies a Float state holder, created through StateHolderFactory with 0f.
 */
package app.renratec.bind.service.impl

import state.StateHolder
import state.StateHolderFactory

private object ZeroFloatSupplier : () -> StateHolder<Float> {
    override fun invoke(): StateHolder<Float> = StateHolderFactory.create(0f)
}
