/*
 * Supplies a state holder for an optional pair of a Boolean and a map CameraUpdate, created with
 * null.
 */
package app.renratec.bind.service.impl

import com.amap.api.maps.CameraUpdate
import state.StateHolder
import state.StateHolderFactory

private object CameraUpdatePairSupplier : () -> StateHolder<Pair<Boolean, CameraUpdate>?> {
    override fun invoke(): StateHolder<Pair<Boolean, CameraUpdate>?> =
        StateHolderFactory.create(null)
}
