/*
 * Wraps an AMap instance in two directions: it pushes commands from an AmapCamera onto the map,
 * and it turns the SDK's camera, click, touch and gesture listeners into MapCallbacks events.
 * Gesture callbacks mark a pending gesture with a timestamp. The next camera change within
 * GESTURE_WINDOW_MS promotes that mark to a user gesture. Camera updates sent by applyCamera flag
 * the move as programmatic instead. Each move emits START once and then MOVING events, and the
 * finish emits IDLE with the visible markers and a projection before every flag resets. The
 * listeners are installed by stop(); start() and release() only clear gesture state.
 */
package app.amap.overlay

import amap.AmapCamera
import amap.AmapContainerCache
import amap.node.NodeCameraPosition as CameraState
import amap.node.CoordinateConverter2
import amap.node.MapCamera
import amap.node.MapEvent
import amap.node.ScreenPoint
import android.graphics.Point
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.bridge2.DebugReportBridge
import camera.CameraPhase
import camera.ChangeSource
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.CameraPosition
import kotlin.math.roundToInt

/**
 * 持有地图实例并负责相机同步。
 */
class AmapMapController(
    val map: AMap,
    private val mapView: MapView,
    clickListeners: MapCallbacks,
    amapCamera: AmapCamera,
    density: Density,
    layoutDirection: LayoutDirection
) : MapController {
    /**
     * Listeners read this property when each event fires, so assigning a new instance redirects
     * all later callbacks.
     */
    var callbacks = clickListeners
    var density: Density = density
    var layoutDirection: LayoutDirection = layoutDirection
    /**
     * True from the first camera change until the finish callback; it decides whether handleMove
     * emits START.
     */
    private var cameraMoving: Boolean = false
    /**
     * Set by a scroll, fling or double tap, and consumed by the next camera change that arrives
     * within GESTURE_WINDOW_MS.
     */
    private var pendingGesture: Boolean = false
    /**
     * Stays true from promotion until the move finishes, or until the map reports stable while
     * idle; resolveSource checks it first.
     */
    private var userGesture: Boolean = false
    private var lastGestureTime: Long = 0L
    /**
     * Set just before applyCamera sends an update, and cleared by a gesture mark or by the move
     * finish.
     */
    private var programmatic: Boolean = false
    /**
     * Key of the last command actually sent to the map; -1 means none has been sent yet.
     */
    private var lastAppliedKey: Int = -1
    private var currentPosition: CameraState = CameraStates.getPosition(amapCamera)

    /**
     * Assigning an equal camera does nothing. A different camera clears the applied key, reloads
     * its position and force-applies its command.
     */
    var camera: AmapCamera = amapCamera
        set(value) {
            if (value == field) return
            field = value
            lastAppliedKey = -1
            currentPosition = CameraStates.getPosition(value)
            programmatic = false
            applyCamera(force = true)
        }


    init {
        // Applies the initial camera's command at construction, whatever its key.
        applyCamera(force = true)
    }

    /** 构建投影转换器。 */
    private fun createProjection(): CoordinateConverter2? {
        val width = mapView.width
        val height = mapView.height
        // Before layout the view has no size, so IDLE events then carry a null projection.
        if (width <= 0 || height <= 0) {
            return null
        }
        return CoordinateConverter2(
            mapWidth = width,
            mapHeight = height,
            toScreenPointAction = { coordinate ->
                val point = map.projection.toScreenLocation(coordinate.toLatLng())
                ScreenPoint(point.x.toFloat(), point.y.toFloat())
            },
            fromScreenPointAction = { point ->
                map.projection.fromScreenLocation(Point(point.x.roundToInt(), point.y.roundToInt())).toCoordinate()
            }
        )
    }

    /** 将高德相机状态映射为通用结构。 */
    private fun toCameraState(cameraPosition: CameraPosition?, isMoving: Boolean): MapCamera {
        // A null listener position falls back to the map's current camera. The result is also
        // stored in currentPosition and written back into the camera through CameraStates.
        val position = cameraPosition ?: map.cameraPosition
        val nextPosition = position.toCameraState()
        currentPosition = nextPosition
        CameraStates.setPosition(camera, nextPosition)
        return MapCamera(
            coordinate = nextPosition.target,
            zoom = nextPosition.zoom,
            isMoving = isMoving,
            isGesture = userGesture
        )
    }

    /** 枚举当前屏幕可见 Marker。 */
    private fun getScreenMarkerIds(): Set<String> {
        // Keeps only markers whose attached object is a String and uses that String as the ID. A
        // null list gives an empty set, and repeated IDs collapse into one.
        return map.getMapScreenMarkers()
            ?.mapNotNull { it.`object` as? String }
            ?.toSet()
            ?: emptySet()
    }

    /** 若无待处理手势或手势已超时，则重置手势标记。 */
    private fun resetGestureIfIdle(now: Long) {
        // Drops a pending mark once it is older than the window. For example, a scroll at t=1000
        // survives a change at t=1400 but not one at t=1600, because 600 > 500.
        if (!pendingGesture || now - lastGestureTime > GESTURE_WINDOW_MS) {
            pendingGesture = false
        }
    }

    /** 将手势事件转换为通用来源。 */
    private fun resolveSource(): ChangeSource {
        // userGesture is checked first, so a move with both flags set reports USER_GESTURE.
        return when {
            userGesture -> ChangeSource.USER_GESTURE
            programmatic -> ChangeSource.PROGRAMMATIC
            else -> ChangeSource.UNKNOWN
        }
    }

    /** 记录一次可能导致地图移动的用户手势。 */
    private fun markGesture() {
        pendingGesture = true
        lastGestureTime = System.currentTimeMillis()
        // A gesture clears the programmatic flag so that the move it causes is credited to the
        // user.
        programmatic = false
    }

    /** 处理地图移动阶段，首次移动时先发出开始事件。 */
    private fun handleMove(
        phase: CameraPhase,
        cameraPosition: CameraPosition?,
        isMoving: Boolean
    ) {
        // The source is computed once, so the START event and the phase event from one call share
        // it.
        val source = resolveSource()
        // Only the first change of a move emits START; cameraMoving then stays set until
        // handleStop.
        if (!cameraMoving) {
            val startCamera = toCameraState(cameraPosition, true)
            cameraMoving = true
            callbacks.onCameraStateChanged.invoke(createMapEvent(CameraPhase.START, source, startCamera))
        }

        val position = cameraPosition ?: map.cameraPosition
        currentPosition = position.toCameraState()
        CameraStates.setPosition(camera, currentPosition)
        val mapCamera = toCameraState(cameraPosition, isMoving)
        callbacks.onCameraStateChanged.invoke(createMapEvent(phase, source, mapCamera))
        // onCameraMoved fires on every change, after the state event.
        callbacks.onCameraMoved()
    }

    /** 统一处理地图停止移动阶段。 */
    private fun handleStop(cameraPosition: CameraPosition?) {
        val source = resolveSource()
        // Logs the finish with its source and flags through the debug bridge before emitting
        // anything.
        DebugReportBridge.writeLog(
            moduleName = "首页地图大头针位置排查",
            funcName = "MapUpdater",
            content = "event:cameraChangeFinish source:$source programmatic:$programmatic pendingUserGesture:$pendingGesture"
        )

        val position = cameraPosition ?: map.cameraPosition
        currentPosition = position.toCameraState()
        CameraStates.setPosition(camera, currentPosition)
        val mapCamera = toCameraState(cameraPosition, false)
        callbacks.onCameraStateChanged.invoke(createMapEvent(CameraPhase.IDLE, source, mapCamera))
        callbacks.onCameraMoved()
        // onCameraSettled fires only at the end of a move, after onCameraMoved.
        callbacks.onCameraSettled()
        // Clearing every flag makes the next change begin a new move with START and no inherited
        // source.
        programmatic = false
        cameraMoving = false
        pendingGesture = false
        userGesture = false
        lastGestureTime = 0L
    }

    override fun start() {
        // Clears the gesture and programmatic flags; cameraMoving is left as it is.
        pendingGesture = false
        userGesture = false
        lastGestureTime = 0L
        programmatic = false
    }

    override fun stop() {
        // The controller emits no camera, click or touch events until this registration runs.
        map.setOnMapLoadedListener {
            // Marks the view ready before applying, so a ShowBounds command skipped earlier can
            // now be sent.
            AmapContainerCache.markMapReady(mapView)
            applyCamera()
            callbacks.onMapLoaded()
        }
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {
                // Settles the source before handling, so a recent gesture is credited to this
                // change.
                updateUserGesture()
                handleMove(CameraPhase.MOVING, p0, true)
            }

            override fun onCameraChangeFinish(p0: CameraPosition?) {
                handleStop(p0)
            }
        })
        // A null LatLng from the SDK reaches the callback as null.
        map.setOnMapClickListener { callbacks.onMapClick.invoke(it?.toCoordinate()) }
        map.setOnMapLongClickListener { callbacks.onMapLongClick.invoke(it?.toCoordinate()) }
        map.setOnMapTouchListener { callbacks.onMapTouch.invoke(it) }

        map.setAMapGestureListener(object : AMapGestureListener {
            override fun onDown(x: Float, y: Float) {
                // 忽略单次按下事件。
            }

            override fun onUp(x: Float, y: Float) {
                // 忽略单次抬起事件。
            }

            override fun onSingleTap(x: Float, y: Float) {
                // 忽略单次点击事件。
            }

            // Double tap, scroll and fling are the only gestures here that mark a pending gesture.
            override fun onDoubleTap(x: Float, y: Float) {
                markGesture()
            }

            override fun onScroll(x: Float, y: Float) {
                markGesture()
            }

            override fun onLongPress(x: Float, y: Float) {
                // 忽略长按事件。
            }

            override fun onFling(x: Float, y: Float) {
                markGesture()
            }

            override fun onMapStable() {
                // Clears gesture flags only while no move is running, so an active move keeps its
                // source until it finishes.
                if (!cameraMoving) {
                    pendingGesture = false
                    userGesture = false
                }
            }
        })
    }

    override fun release() {
        // Performs the same reset as start(); the registered listeners stay on the map.
        pendingGesture = false
        userGesture = false
        lastGestureTime = 0L
        programmatic = false
    }

    /** 根据最近的手势记录判定本次移动是否由用户触发。 */
    private fun updateUserGesture() {
        val now = System.currentTimeMillis()
        resetGestureIfIdle(now)
        if (!pendingGesture) return
        // A gesture marked before applyCamera ran is not promoted, because the programmatic flag
        // was set after it.
        if (programmatic) return
        // Promotion uses up the pending mark, and userGesture lasts for the rest of the move.
        userGesture = true
        pendingGesture = false
    }

    /** 将通用相机状态写入高德地图。 */
    private fun applyCamera(force: Boolean = false) {
        // The key comes from CameraStates.getZoom; an unchanged key skips the apply unless the
        // call is forced.
        val nextKey = CameraStates.getZoom(camera)
        if (!force && nextKey == lastAppliedKey) return
        val command = CameraStates.getCommand(camera) ?: return
        // Bounds updates wait until the map is ready. Returning here leaves lastAppliedKey
        // untouched, so this key does not count as applied.
        if (command is CameraCommand.ShowBounds && !AmapContainerCache.isMapReady(mapView)) {
            return
        }
        // Set before the update so that the camera events it triggers report PROGRAMMATIC unless a
        // user gesture is active.
        programmatic = true
        val update = when (command) {
            is CameraCommand.Move -> CameraUpdateFactory.newCameraPosition(command.position.toCameraPosition())
            is CameraCommand.ShowBounds -> buildShowBoundsUpdate(
                map = map,
                command = command,
                camera = camera
            )
        }
        // The command's animated flag chooses between a smooth transition and an immediate jump.
        if (command.animated) {
            map.animateCamera(update)
        } else {
            map.moveCamera(update)
        }
        // The key is recorded only after the update has been sent.
        lastAppliedKey = nextKey
    }

    /** 创建统一地图事件。 */
    private fun createMapEvent(
        phase: CameraPhase,
        source: ChangeSource,
        camera: MapCamera
    ): MapEvent {
        // Only IDLE events query the on-screen markers and build a projection; other phases get an
        // empty set and null.
        val includeScreenState = phase == CameraPhase.IDLE
        val markerIds = if (includeScreenState) getScreenMarkerIds() else emptySet()
        val projection = if (includeScreenState) createProjection() else null
        return MapEvent(
            phase = phase,
            source = source,
            camera = camera,
            visibleMarkerIds = markerIds,
            projection = projection
        )
    }

    private companion object {
        /**
         * Maximum gap, in milliseconds, between a gesture mark and the camera change that it is
         * credited to.
         */
        const val GESTURE_WINDOW_MS = 500L
    }
}
