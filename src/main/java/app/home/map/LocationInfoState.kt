/*
 * Holds a loading flag, a location info entity and address text as Compose state. Loading starts
 * false and the address starts empty.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.renratec.bind.repository.entity.LocationInfoEntity

class LocationInfoState {
    var loading by mutableStateOf(false)
    var locationInfo by mutableStateOf(LocationInfoEntity())

    var address by mutableStateOf("")
}
