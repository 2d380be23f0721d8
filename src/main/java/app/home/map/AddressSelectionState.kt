/*
 * Holds the address picker's Compose-observable state: map properties, settings and camera, the
 * departure, destination and current locations, address history, and the chosen entries. Each
 * property is backed by mutableStateOf, so assigning a new value recomposes any composable that
 * reads it.
 */
package app.home.map

import amap.AmapCamera
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import app.model2.MapPickerLocationOBO
import app.renratec.bind.repository.response.AddressQueryResponse

class AddressSelectionState {
    var mapState by mutableStateOf(MapProperties())

    var mapOptions by mutableStateOf(MapSettings())

    var mapMode by mutableStateOf(AmapCamera.create())
    var departureLocation by mutableStateOf<MapPickerLocationOBO?>(null)
    var destinationLocation by mutableStateOf<MapPickerLocationOBO?>(null)
    var addressHistory by mutableStateOf<List<AddressQueryResponse>>(emptyList())
    /**
     * Starts at 0 even while addressHistory is still empty.
     */
    var selectedIndex by mutableIntStateOf(0)
    var selectedDeparture by mutableStateOf<AddressQueryResponse?>(null)
    var selectedDestination by mutableStateOf<AddressQueryResponse?>(null)
    var currentLocation by mutableStateOf<MapPickerLocationOBO?>(null)
}
