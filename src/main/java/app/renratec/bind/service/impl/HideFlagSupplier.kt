/*
 * Supplies a Boolean state holder, created through StateHolderFactory with false.
 */
package app.renratec.bind.service.impl

import state.StateHolder
import state.StateHolderFactory

private object HideFlagSupplier : () -> StateHolder<Boolean> {
    override fun invoke(): StateHolder<Boolean> = StateHolderFactory.create(false)
}
