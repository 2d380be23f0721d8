/*
 * Holds replaceable callback lambdas that the controller and other event sources invoke. Each
 * property is backed by Compose mutableStateOf and defaults to a no-op. Assigning a handler
 * therefore updates Compose state, and callers get the latest lambda at call time.
 */
package app.amap.overlay

import amap.node.MapEvent
import android.view.MotionEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.amap.AmapCoordinateCBO

/**
 * 地图回调实例的管理，负责持有地图的响应逻辑。
 * 当用户点击地图、移动地图或点击Marker时，依赖此机制触发回调逻辑。
 */
class MapCallbacks {

    var onMapLoaded: () -> Unit by mutableStateOf({})

    /**
     * Receives START, MOVING and IDLE events from the controller; only IDLE events carry visible
     * markers and a projection.
     */
    var onCameraStateChanged: (MapEvent) -> Unit by mutableStateOf({})

    var onCameraMoved: () -> Unit by mutableStateOf({})

    /**
     * Fires once a move stops, after onCameraMoved.
     */
    var onCameraSettled: () -> Unit by mutableStateOf({})

    /** 处理地图点击事件，接收AmapCoordinateCBO作为入参。 */
    var onMapClick: (AmapCoordinateCBO?) -> Unit by mutableStateOf({})

    /** 处理地图长按事件，接收AmapCoordinateCBO作为入参。 */
    var onMapLongClick: (AmapCoordinateCBO?) -> Unit by mutableStateOf({})

    /** 处理地图触碰事件，传递MotionEvent供外部处理。 */
    var onMapTouch: (MotionEvent?) -> Unit by mutableStateOf({})

    /** 处理Marker点击事件，传递Marker标识。 */
    var onMarkerClick: (String) -> Unit by mutableStateOf({})

    /** 处理Marker取消高亮时的事件，回传Marker标识。 */
    var onMarkerDeselected: (String) -> Unit by mutableStateOf({})
}
