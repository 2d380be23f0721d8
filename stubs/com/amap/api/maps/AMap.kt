// Stand-in for the AMap SDK class com.amap.api.maps.AMap (the map engine is not served by Maven Central).
// It keeps the camera and the overlays the app adds, answers projection and zoom questions by
// computing them (Web Mercator), and calls the app's listeners the way the engine would: camera
// changes report start and finish, the first layout of the view reports "map loaded", a tap on the
// view is turned into a marker click or a map click. A screenshot is the view's own drawing.
package com.amap.api.maps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.min

class AMap internal constructor(private val view: MapView) {

    fun interface OnMapLoadedListener { fun onMapLoaded() }
    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng?) }
    fun interface OnMapLongClickListener { fun onMapLongClick(latLng: LatLng?) }
    fun interface OnMapTouchListener { fun onTouch(event: MotionEvent?) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }

    interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition?)
        fun onCameraChangeFinish(position: CameraPosition?)
    }

    interface OnMapScreenShotListener {
        fun onMapScreenShot(bitmap: Bitmap?)
        fun onMapScreenShot(bitmap: Bitmap?, status: Int)
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    private var camera = CameraPosition(LatLng(39.908823, 116.397470), 10f, 0f, 0f)
    private var minZoom = 3f
    private var maxZoom = 20f
    private var pointToCenter: Pair<Int, Int>? = null

    internal val markers = mutableListOf<Marker>()
    internal val polylines = mutableListOf<Polyline>()
    internal val circles = mutableListOf<Circle>()

    private var loadedListener: OnMapLoadedListener? = null
    private var cameraListener: OnCameraChangeListener? = null
    private var clickListener: OnMapClickListener? = null
    private var longClickListener: OnMapLongClickListener? = null
    private var touchListener: OnMapTouchListener? = null
    private var gestureListener: AMapGestureListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    internal var infoWindowAdapter: InfoWindowAdapter? = null
        private set

    val projection: Projection = Projection(this)
    val uiSettings: UiSettings = UiSettings()
    var isMyLocationEnabled = false
    var isTrafficEnabled = false
    var mapLanguage: String = "zh_cn"
        private set
    var mapType: Int = MAP_TYPE_NORMAL
        private set
    var customMapStyle: CustomMapStyleOptions? = null
        private set
    var isShowBuildings = true
        private set
    var isShowIndoorMap = false
        private set
    var isShowMapText = true
        private set

    val cameraPosition: CameraPosition get() = camera

    fun getMapScreenMarkers(): List<Marker> {
        val width = view.width
        val height = view.height
        return markers.filter { marker ->
            val (x, y) = projection.toScreen(marker.position)
            marker.isVisible && x >= 0 && y >= 0 && x <= width && y <= height
        }
    }

    fun moveCamera(update: CameraUpdate) {
        changeCamera(update)
    }

    fun animateCamera(update: CameraUpdate) {
        // The engine's animation is not drawn: the camera arrives at once, and the listener hears a
        // change and its finish as it would at the end of an animation.
        changeCamera(update)
    }

    private fun changeCamera(update: CameraUpdate) {
        val next = update.apply(camera)
        camera = next.copy(zoom = next.zoom.coerceIn(minZoom, maxZoom))
        cameraListener?.onCameraChange(camera)
        cameraListener?.onCameraChangeFinish(camera)
        view.invalidate()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(this, options)
        markers.add(marker)
        view.invalidate()
        return marker
    }

    fun addPolyline(options: PolylineOptions): Polyline {
        val polyline = Polyline(this, options)
        polylines.add(polyline)
        view.invalidate()
        return polyline
    }

    fun addCircle(options: CircleOptions): Circle {
        val circle = Circle(this, options)
        circles.add(circle)
        view.invalidate()
        return circle
    }

    fun clear() {
        markers.clear()
        polylines.clear()
        circles.clear()
        view.invalidate()
    }

    internal fun invalidate() = view.invalidate()

    fun setOnMapLoadedListener(listener: OnMapLoadedListener?) {
        loadedListener = listener
        if (listener != null && view.isLaidOut) listener.onMapLoaded()
    }

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) { cameraListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { clickListener = listener }
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { longClickListener = listener }
    fun setOnMapTouchListener(listener: OnMapTouchListener?) { touchListener = listener }
    fun setAMapGestureListener(listener: AMapGestureListener?) { gestureListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClickListener = listener }
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }

    /** Puts the camera target at this pixel of the view instead of its middle. */
    fun setPointToCenter(x: Int, y: Int) {
        pointToCenter = Pair(x, y)
        view.invalidate()
    }

    internal fun centerPixel(): Pair<Double, Double> {
        val center = pointToCenter
        return if (center != null) Pair(center.first.toDouble(), center.second.toDouble())
        else Pair(view.width / 2.0, view.height / 2.0)
    }

    /**
     * The zoom at which the box from southWest to northEast fits inside the view less the
     * paddings, and the middle of that box.
     */
    fun calculateZoomToSpanLevel(
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        paddingBottom: Int,
        southWest: LatLng,
        northEast: LatLng,
    ): Pair<Float, LatLng> {
        val scale = Projection.worldSize(0f)
        val (x1, y1) = Projection.worldPixel(southWest, scale)
        val (x2, y2) = Projection.worldPixel(northEast, scale)
        val center = Projection.fromWorldPixel((x1 + x2) / 2, (y1 + y2) / 2, scale)
        val spanX = abs(x2 - x1)
        val spanY = abs(y2 - y1)
        val availableX = (view.width - paddingLeft - paddingRight).coerceAtLeast(1).toDouble()
        val availableY = (view.height - paddingTop - paddingBottom).coerceAtLeast(1).toDouble()
        val zoomX = if (spanX > 0) ln(availableX / spanX) / ln(2.0) else maxZoom.toDouble()
        val zoomY = if (spanY > 0) ln(availableY / spanY) / ln(2.0) else maxZoom.toDouble()
        val zoom = min(zoomX, zoomY).toFloat().coerceIn(minZoom, maxZoom)
        return Pair(zoom, center)
    }

    /**
     * The map as the view draws it (its overlays over the plain background), after the current frame: first to the
     * one-argument callback, then with status 1. A view not laid out yet has no picture: null, status 0.
     */
    fun getMapScreenShot(listener: OnMapScreenShotListener?) {
        view.post {
            val bitmap = if (view.width > 0 && view.height > 0) {
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            } else {
                null
            }
            listener?.onMapScreenShot(bitmap)
            listener?.onMapScreenShot(bitmap, if (bitmap != null) 1 else 0)
        }
    }

    fun setMapLanguage(language: String) { mapLanguage = language }

    fun setMaxZoomLevel(zoom: Float) { maxZoom = zoom }

    fun setMinZoomLevel(zoom: Float) { minZoom = zoom }

    fun getMaxZoomLevel(): Float = maxZoom

    fun getMinZoomLevel(): Float = minZoom

    fun showBuildings(show: Boolean) { isShowBuildings = show }

    fun showIndoorMap(show: Boolean) { isShowIndoorMap = show }

    fun showMapText(show: Boolean) { isShowMapText = show }

    fun setCustomMapStyle(options: CustomMapStyleOptions?) {
        customMapStyle = options
        view.invalidate()
    }

    fun setMapType(type: Int) {
        mapType = type
        view.invalidate()
    }

    internal fun onLaidOut() {
        loadedListener?.onMapLoaded()
    }

    /** A finished tap on the view: the marker under it gets the click, else the map. */
    internal fun onTap(x: Float, y: Float) {
        gestureListener?.onSingleTap(x, y)
        val hit = markers.asReversed().firstOrNull { marker ->
            val (mx, my) = projection.toScreen(marker.position)
            marker.isVisible && marker.isClickable && abs(mx - x) <= TAP_SLOP && abs(my - y) <= TAP_SLOP
        }
        if (hit != null) {
            val handled = markerClickListener?.onMarkerClick(hit) ?: false
            if (!handled) hit.showInfoWindow()
            return
        }
        clickListener?.onMapClick(projection.fromScreenLocation(android.graphics.Point(x.toInt(), y.toInt())))
    }

    internal fun onLongPress(x: Float, y: Float) {
        gestureListener?.onLongPress(x, y)
        longClickListener?.onMapLongClick(projection.fromScreenLocation(android.graphics.Point(x.toInt(), y.toInt())))
    }

    internal fun onTouch(event: MotionEvent) {
        touchListener?.onTouch(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> gestureListener?.onDown(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                gestureListener?.onUp(event.x, event.y)
                gestureListener?.onMapStable()
            }
        }
    }

    internal fun onInfoWindowClick(marker: Marker) {
        infoWindowClickListener?.onInfoWindowClick(marker)
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_NIGHT = 3
        const val MAP_TYPE_NAVI = 4
        const val MAP_TYPE_BUS = 5
        private const val TAP_SLOP = 48.0
    }
}
