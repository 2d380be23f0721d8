/*
 * Holds a visibility flag, a location entity and an address as independent Compose states, each
 * replaced by assigning a whole new value.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.repository.entity.LocationInfoEntity

class LocationState {
    private val visibleState = mutableStateOf(false)
    var visible: Boolean
        get() = visibleState.value
        set(value) { visibleState.value = value }

    private val locationInfoState = mutableStateOf(LocationInfoEntity())
    var locationInfo: LocationInfoEntity
        get() = locationInfoState.value
        set(value) { locationInfoState.value = value }

    /**
     * This is the same address type as in AlertTipsState but a separate state object, so writing
     * one does not update the other.
     */
    private val addressState = mutableStateOf(AlertTipsAddressCBO())
    var address: AlertTipsAddressCBO
        get() = addressState.value
        set(value) { addressState.value = value }
}
