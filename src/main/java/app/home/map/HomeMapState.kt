/*
 * Holds the home map screen's state as Compose snapshot properties, so each assignment recomposes
 * whatever reads that property. The camera starts from AmapCamera.create(), partnerType starts as
 * PARTNER, the marker and route lists start empty, and every other field starts from its model's
 * no-argument constructor.
 */
package app.home.map

import amap.AmapCamera
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.CameraMode
import app.amap.AmapSmoothMoveCBO as SmoothMove

class HomeMapState {
    var mapMode: AmapCamera by mutableStateOf(AmapCamera.create())
    var filter: HomeMapConfigModel by mutableStateOf(HomeMapConfigModel())
    var partnerType: CameraMode by mutableStateOf(CameraMode.PARTNER)
    var bottomSheet: HomeMapMarkerModel by mutableStateOf(HomeMapMarkerModel())
    var cameraState: HomeMapSelfDirectionMarkerModel by mutableStateOf(HomeMapSelfDirectionMarkerModel())
    var listFilter: HomeMapMarkerModel by mutableStateOf(HomeMapMarkerModel())
    var markers: List<HomeMapPlaceMarkerModel> by mutableStateOf(emptyList())
    /**
     * Holds smooth-move entries of the aliased AmapSmoothMoveCBO type.
     */
    var routes: List<SmoothMove> by mutableStateOf(emptyList())
    var sheetState: HomeMapDistanceLineModel by mutableStateOf(HomeMapDistanceLineModel())
    /**
     * primaryCard and secondaryCard each get their own instance, so setting one leaves the other
     * unchanged.
     */
    var primaryCard: HomeMapDistanceMarkerModel by mutableStateOf(HomeMapDistanceMarkerModel())
    var secondaryCard: HomeMapDistanceMarkerModel by mutableStateOf(HomeMapDistanceMarkerModel())
}
