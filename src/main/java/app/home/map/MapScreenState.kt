/*
 * Collects every value a map screen composable reads: camera, properties, settings, tracking mode,
 * padding, zoom, overlay bounds, caption, trip playback models, markers and motion floats. Each
 * property wraps its own Compose snapshot state, so writing one field recomposes only the readers
 * of that field. Nothing here links the fields to each other. Callers must keep them consistent,
 * for example by setting playbackModel together with the markers drawn from it. The class keeps no
 * history, and each setter replaces the value whole, so a partial change means building a new
 * object and assigning it.
 */
package app.home.map

import amap.AmapCamera
import androidx.compose.runtime.mutableStateOf
import app.amap.AmapCoordinateBoundsCBO
import app.amap.AmapEdgePaddingCBO
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings

class MapScreenState {
    /**
     * Starts from the camera that AmapCamera.create() returns, not from the zoom value held below.
     */
    private val mapStyleState = mutableStateOf<AmapCamera>(AmapCamera.create())
    var mapStyle: AmapCamera
        get() = mapStyleState.value
        set(value) { mapStyleState.value = value }

    private val routeStyleState = mutableStateOf(MapProperties())
    var routeStyle: MapProperties
        get() = routeStyleState.value
        set(value) { routeStyleState.value = value }

    /**
     * The initial settings turn off zoom controls, compass, scroll gestures and tilt gestures, and
     * keep scale controls and zoom gestures on. A new settings object must be assigned to change
     * any one flag.
     */
    private val markerStyleState = mutableStateOf(
        MapSettings(
            isZoomEnabled = false,
            isScaleControlsEnabled = true,
            isCompassEnabled = false,
            isZoomGesturesEnabled = true,
            isScrollGesturesEnabled = false,
            isTiltGesturesEnabled = false,
        ),
    )
    var markerStyle: MapSettings
        get() = markerStyleState.value
        set(value) { markerStyleState.value = value }

    /**
     * Tracking starts in TRACK_BOUNDS mode.
     */
    private val trackModeState = mutableStateOf(TrackMode.TRACK_BOUNDS)
    var trackMode: TrackMode
        get() = trackModeState.value
        set(value) { trackModeState.value = value }

    private val paddingState = mutableStateOf(AmapEdgePaddingCBO())
    var padding: AmapEdgePaddingCBO
        get() = paddingState.value
        set(value) { paddingState.value = value }

    /**
     * This is the only float here that starts at a non-zero value, 18f; the others start at 0f.
     */
    private val zoomState = mutableStateOf(18f)
    var zoom: Float
        get() = zoomState.value
        set(value) { zoomState.value = value }

    /**
     * Null means no bounds have been assigned yet, so readers must handle that case.
     */
    private val overlayState = mutableStateOf<AmapCoordinateBoundsCBO?>(null)
    var overlay: AmapCoordinateBoundsCBO?
        get() = overlayState.value
        set(value) { overlayState.value = value }

    /**
     * This default is a non-empty resource-style string; the state only stores it and does not
     * resolve it here.
     */
    private val navigationBarPointState = mutableStateOf("navigationbar_point")
    var navigationBarPoint: String
        get() = navigationBarPointState.value
        set(value) { navigationBarPointState.value = value }

    /**
     * Null until a caption is assigned; this is distinct from an empty string.
     */
    private val captionState = mutableStateOf<String?>(null)
    var caption: String?
        get() = captionState.value
        set(value) { captionState.value = value }

    private val cameraStateState = mutableStateOf(TripDetailsTrackAnimationModel())
    var cameraState: TripDetailsTrackAnimationModel
        get() = cameraStateState.value
        set(value) { cameraStateState.value = value }

    private val viewportState = mutableStateOf(TripDetailsTrackPlaybackModel())
    var viewport: TripDetailsTrackPlaybackModel
        get() = viewportState.value
        set(value) { viewportState.value = value }

    /**
     * This shown data class starts not ready, with empty lists and zero duration and session;
     * update it with copy() and assign the result so readers recompose.
     */
    private val playbackModelState = mutableStateOf(TripDetailsRuntimePlaybackModel())
    var playbackModel: TripDetailsRuntimePlaybackModel
        get() = playbackModelState.value
        set(value) { playbackModelState.value = value }

    private val primaryMarkerState = mutableStateOf(TripDetailsMapMarkerModel())
    var primaryMarker: TripDetailsMapMarkerModel
        get() = primaryMarkerState.value
        set(value) { primaryMarkerState.value = value }

    private val secondaryMarkerState = mutableStateOf(TripDetailsMapMarkerModel())
    var secondaryMarker: TripDetailsMapMarkerModel
        get() = secondaryMarkerState.value
        set(value) { secondaryMarkerState.value = value }

    /**
     * The single revealMarker and the revealMarkers list are independent states; setting one does
     * not add to or clear the other.
     */
    private val revealMarkerState = mutableStateOf<TripDetailsPlaybackEventMarkerModel?>(null)
    var revealMarker: TripDetailsPlaybackEventMarkerModel?
        get() = revealMarkerState.value
        set(value) { revealMarkerState.value = value }

    private val revealMarkersState = mutableStateOf(emptyList<TripDetailsPlaybackEventMarkerModel>())
    var revealMarkers: List<TripDetailsPlaybackEventMarkerModel>
        get() = revealMarkersState.value
        set(value) { revealMarkersState.value = value }

    /**
     * Scale, speed, heading, bearing and tilt are raw stored floats starting at 0f. No range or
     * unit is enforced, so readers get whatever was last assigned.
     */
    private val scaleState = mutableStateOf(0f)
    var scale: Float
        get() = scaleState.value
        set(value) { scaleState.value = value }

    private val speedState = mutableStateOf(0f)
    var speed: Float
        get() = speedState.value
        set(value) { speedState.value = value }

    private val headingState = mutableStateOf(0f)
    var heading: Float
        get() = headingState.value
        set(value) { headingState.value = value }

    private val bearingState = mutableStateOf(0f)
    var bearing: Float
        get() = bearingState.value
        set(value) { bearingState.value = value }

    private val tiltState = mutableStateOf(0f)
    var tilt: Float
        get() = tiltState.value
        set(value) { tiltState.value = value }
}
