package app.map.animation

import amap.node.AmapMarkerNodeModel
import amap.node.ScreenPoint
import amap.overlay.CircleManager
import amap.overlay.MarkerComposeState
import amap.overlay.MarkerContentRenderer
import amap.overlay.MarkerLayer
import amap.overlay.MarkerManager
import amap.overlay.PolylineManager
import android.content.Context
import app.amap.AmapCoordinateCBO
import app.amap.AmapSmoothMoveCBO as SmoothMove
import app.amap.infowindow.ComposeInfoWindowAdapter
import app.amap.infowindow.ComposeInfoWindowRenderModel
import app.amap.overlay.AmapOverlayState
import app.amap.overlay.MapCallbacks
import app.amap.overlay.toCoordinate
import app.amap.overlay.toLatLng
import camera.CameraFollowMode
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline

/**
 * The overlay layer that AmapOverlayManager drives: it puts the declared markers, polylines and
 * circles of an AmapOverlayState on the AMap, renders each marker's Compose content into its icon,
 * answers marker and info-window clicks, and lets the smooth-move, track-playback and screen-edge
 * runtimes move, show and hide overlays by id.
 *
 * Positions of markers that a smooth move or track playback drives (markerDeferredResolver) are
 * left to that runtime; markerResolver gives their current runtime position, and
 * polylinePointsResolver the runtime points of a driven polyline.
 */
internal class AmapOverlayRuntime(
    private val map: AMap,
    private val mapView: MapView,
    context: Context,
    private var clickListener: MapCallbacks,
    private val markerResolver: (String) -> AmapCoordinateCBO?,
    private val polylinePointsResolver: (String) -> List<AmapCoordinateCBO>?,
    private val markerDeferredResolver: (String) -> Boolean,
    private val deferredCircleIdsResolver: () -> Set<String>,
    private val screenEdgeRefreshCallback: () -> Unit,
) : MarkerLayer {
    private var state = AmapOverlayState()
    private val markerManager = MarkerManager()
    private val polylineManager = PolylineManager()
    private val contentRenderer = MarkerContentRenderer(context, mapView)
    private val markers = LinkedHashMap<String, Marker>()
    private val contentStates = HashMap<String, MarkerComposeState>()
    private val polylines = LinkedHashMap<String, Polyline>()
    private val polylineIdByNativePolyline = HashMap<Polyline, String>()
    private val circles = LinkedHashMap<String, Circle>()
    private var infoWindowAdapter: ComposeInfoWindowAdapter? = null
    private val animationTriggers = HashMap<String, Int?>()

    /** Width of the map view in pixels: the screen-edge runtime places markers inside it. */
    override val mapWidth: Int get() = mapView.width

    /** Height of the map view in pixels. */
    override val mapHeight: Int get() = mapView.height

    override fun setOverlayState(state: AmapOverlayState) {
        this.state = state
        syncMarkers(state)
        polylineManager.syncPolylines(map, polylines, polylineIdByNativePolyline, state.polylines, polylinePointsResolver)
        CircleManager.syncCircles(map, circles, state.circles, deferredCircleIdsResolver())
        screenEdgeRefreshCallback()
    }

    override fun setMapCallbacks(callbacks: MapCallbacks) {
        clickListener = callbacks
    }

    /** Info windows follow their markers: the shown ones are laid out again. */
    override fun refresh() {
        markers.forEach { (markerId, marker) ->
            val model = state.markers[markerId] ?: return@forEach
            if (model.hasInfoWindowDeclaration && marker.isVisible) marker.showInfoWindow()
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean? {
        val markerId = marker.`object` as? String ?: return null
        val model = state.markers[markerId] ?: return null
        if (!model.isClickable) return false
        clickListener.onMarkerClick(markerId)
        if (model.hasInfoWindowDeclaration) marker.showInfoWindow()
        return true
    }

    override fun onInfoWindowClick(marker: Marker): Boolean {
        val markerId = marker.`object` as? String ?: return false
        if (!state.markers.containsKey(markerId)) return false
        clickListener.onMarkerClick(markerId)
        return true
    }

    override fun setClickListener(adapter: ComposeInfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    override fun createInfoWindow(marker: Marker?): ComposeInfoWindowRenderModel? {
        val markerId = marker?.`object` as? String ?: return null
        val model = state.markers[markerId] ?: return null
        val composition = model.parentComposition ?: return null
        if (!model.hasInfoWindowDeclaration) return null
        return ComposeInfoWindowRenderModel(
            compositionContext = composition,
            infoWindowContentInputs = model.infoWindowContentInputs,
            infoWindowContent = model.infoWindowContent,
        )
    }

    override fun clear() {
        markers.values.forEach(markerManager::removeMarker)
        markers.clear()
        animationTriggers.clear()
        contentStates.values.forEach(contentRenderer::disposeContentState)
        contentStates.clear()
        polylineManager.clearPolylines(polylines, polylineIdByNativePolyline)
        CircleManager.removeAllCircles(circles)
        state = AmapOverlayState()
    }

    override fun getMarker(markerId: String): AmapCoordinateCBO? =
        markers[markerId]?.position?.toCoordinate() ?: markerResolver(markerId)

    override fun removeMarker(markerId: String) {
        markers.remove(markerId)?.let(markerManager::removeMarker)
        animationTriggers.remove(markerId)
        contentRenderer.disposeContentState(contentStates.remove(markerId))
    }

    override fun showMarker(markerId: String) = setMarkerVisible(markerId, true)

    override fun hideMarker(markerId: String) = setMarkerVisible(markerId, false)

    /** Moves the overlay with this id: a circle's centre, otherwise a marker. */
    override fun updateMarker(markerId: String, position: AmapCoordinateCBO) {
        val circle = circles[markerId]
        if (circle != null) {
            circle.center = position.toLatLng()
        } else {
            setMarkerPosition(markerId, position)
        }
    }

    override fun setMarkerPosition(markerId: String, position: AmapCoordinateCBO) {
        markers[markerId]?.position = position.toLatLng()
    }

    override fun setMarkerVisible(markerId: String, visible: Boolean) {
        markers[markerId]?.isVisible = visible
    }

    override fun containsMarker(markerId: String): Boolean = markers.containsKey(markerId)

    /** Called after each batch of runtime moves: the shown info windows follow their markers. */
    override fun refreshInfoWindows() = refresh()

    /** The map centre on screen, where a followed marker stays. */
    override fun getScreenCenter(): ScreenPoint = ScreenPoint(mapView.width / 2f, mapView.height / 2f)

    override fun toScreenPoint(coordinate: AmapCoordinateCBO): ScreenPoint {
        val point = map.projection.toScreenLocation(coordinate.toLatLng())
        return ScreenPoint(point.x.toFloat(), point.y.toFloat())
    }

    /** Puts the marker at a screen point (pixels of the map view). */
    override fun setMarkerScreenPosition(markerId: String, point: ScreenPoint) {
        markers[markerId]?.setPositionByPixels(point.x.toInt(), point.y.toInt())
    }

    /** A smooth move in follow mode takes the camera along to the moving marker's point. */
    override fun followWithCamera(model: SmoothMove, position: AmapCoordinateCBO) {
        if (model.cameraFollowMode != CameraFollowMode.FOLLOW) return
        val zoom = if (model.cameraZoomLevel > 0f) model.cameraZoomLevel else map.cameraPosition.zoom
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position.toLatLng(), zoom))
    }

    override fun refreshPolylines() {
        polylineManager.syncPolylines(map, polylines, polylineIdByNativePolyline, state.polylines, polylinePointsResolver)
    }

    private fun syncMarkers(state: AmapOverlayState) {
        markers.keys.filterNot(state.markers::containsKey).forEach(::removeMarker)
        state.markers.forEach { (markerId, model) ->
            val deferred = markerDeferredResolver(markerId)
            val existing = markers[markerId]
            val marker = if (existing == null) {
                markerManager.addMarker(map, model, deferred).also { created ->
                    if (deferred) markerResolver(markerId)?.let { created.position = it.toLatLng() }
                    markers[markerId] = created
                }
            } else {
                markerManager.updateMarker(existing, model, updateMarkerPosition = !deferred, updateMarkerVisible = !deferred)
                existing
            }
            renderContent(markerId, model, marker)
            // An animation starts when it is declared and again each time its trigger changes.
            val animation = model.markerAnimation
            if (animation != null && (!animationTriggers.containsKey(markerId) || animationTriggers[markerId] != model.markerAnimationTrigger)) {
                animationTriggers[markerId] = model.markerAnimationTrigger
                marker.setAnimation(animation.toAnimation(model.isMarkerAnimationLoop))
                marker.startAnimation()
            }
            if (model.hasInfoWindowDeclaration && marker.isVisible) marker.showInfoWindow()
        }
    }

    /** The marker's Compose content is drawn offscreen and set as its icon; redrawn when its inputs change. */
    private fun renderContent(markerId: String, model: AmapMarkerNodeModel, marker: Marker) {
        val content = model.markerContent ?: return
        val composition = model.parentComposition ?: return
        val signature = model.markerContentInputSignature?.map { it ?: "" }
        val current = contentStates[markerId]
        if (current != null && current.inputSignature == signature) return
        contentRenderer.disposeContentState(current)
        val generation = (current?.generation ?: 0) + 1
        val created = contentRenderer.createContentState(markerId, generation, signature, content, composition) { id, gen ->
            contentStates[id]?.takeIf { it.generation == gen }?.let { draw(it) }
        } ?: return
        contentStates[markerId] = created
        draw(created)
    }

    private fun draw(contentState: MarkerComposeState) {
        contentRenderer.renderMarkerContent(contentState) { id, generation, icon ->
            if (contentStates[id]?.generation == generation) markers[id]?.setIcon(icon)
        }
    }
}
