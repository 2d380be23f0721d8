package uistate

import amap.AmapCamera
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.amap.AmapCoordinateCBO
import app.amap.AmapPropertiesCBO
import app.amap.AmapSettingsCBO
import app.renratec.bind.repository.response.AddressQueryResponse

/**
 * The map picker's point-on-map side (MapPickerViewModel.selectionState): the map set-up and camera,
 * the chosen and the user's coordinates, the points of interest found around the map centre
 * (poiCount rises with every applied result) and the selected one.
 */
class SelectionState {
    var mapProperties by mutableStateOf(AmapPropertiesCBO())
    var mapUiSettings by mutableStateOf(AmapSettingsCBO())
    var camera by mutableStateOf(AmapCamera.create())
    var selectedCoordinate by mutableStateOf<AmapCoordinateCBO?>(null)
    var userCoordinate by mutableStateOf<AmapCoordinateCBO?>(null)
    var poiList by mutableStateOf<List<AddressQueryResponse>>(emptyList())
    var poiCount by mutableIntStateOf(0)
    var selectedPoi by mutableStateOf<AddressQueryResponse?>(null)
    var addressResponse by mutableStateOf<AddressQueryResponse?>(null)
    var queryCoordinate by mutableStateOf<AmapCoordinateCBO?>(null)
}
