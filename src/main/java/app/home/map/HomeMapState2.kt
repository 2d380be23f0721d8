package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.bind.BindListScroll

/**
 * Every property is Compose state; writes trigger recomposition of readers. Coordinates and
 * distances start at zero, scale at one.
 */
class HomeMapState2 {
    var photoList by mutableStateOf(emptyList<ChatMessagePhotoPreviewItem>())
    var zoomLevel by mutableStateOf(0)
    /**
     * Null means no item is selected.
     */
    var selectedItem by mutableStateOf<BindListScroll?>(null)
    var loading by mutableStateOf(false)
    var showTrack by mutableStateOf(false)
    var showPoints by mutableStateOf(false)
    var showRoute by mutableStateOf(false)
    var showMarker by mutableStateOf(false)
    var showLine by mutableStateOf(false)
    var markerCount by mutableStateOf(0)
    var latitude by mutableStateOf(0.0)
    var longitude by mutableStateOf(0.0)
    var centerLatitude by mutableStateOf(0.0)
    var centerLongitude by mutableStateOf(0.0)
    var minDistance by mutableStateOf(0.0)
    var maxDistance by mutableStateOf(0.0)
    var scale by mutableStateOf(1.0)
    var distance by mutableStateOf(0.0)
}
