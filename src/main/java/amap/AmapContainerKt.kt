/*
 * Public composable entry for the AMap container: AmapContainer passes every argument unchanged to
 * the private AmapBody, which hands them to amapContainerCore, the only change being that a null
 * useGlobalCache becomes false. Map, camera, click and touch callbacks are suspend functions,
 * while onLifecycleChanged is a plain function.
 */
package amap

import androidx.compose.runtime.Composable
import app.amap.AmapCenterPointCBO
import app.amap.AmapCoordinateCBO
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import amap.node.ActionOffset
import amap.node.MapEvent as CameraChange
import overlay.amapContainerCore
import app.amap2.AmapContainerSpecial as AmapSpecial
import maptypes.LifecycleEvent as MapLifecycleEvent

/**
 * content and centerPoint may be null and are forwarded as given, with no defaults applied at this
 * level.
 */
@Composable
fun AmapContainer(
    properties: MapProperties,
    settings: MapSettings,
    camera: AmapCamera,
    useGlobalCache: Boolean?,
    onMapLoaded: suspend () -> Unit,
    onCameraChanged: suspend (CameraChange) -> Unit,
    onMapClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapLongClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapTouched: suspend (ActionOffset) -> Unit,
    onLifecycleChanged: (MapLifecycleEvent) -> Unit,
    centerPoint: AmapCenterPointCBO?,
    special: AmapSpecial,
    content: (@Composable () -> Unit)?
) {
    AmapBody(
        properties = properties,
        settings = settings,
        camera = camera,
        useGlobalCache = useGlobalCache,
        onMapLoaded = onMapLoaded,
        onCameraChanged = onCameraChanged,
        onMapClicked = onMapClicked,
        onMapLongClicked = onMapLongClicked,
        onMapTouched = onMapTouched,
        onLifecycleChanged =onLifecycleChanged,
        centerPoint = centerPoint,
        special = special,
        content = content,
    )
}

@Composable
private fun AmapBody(
    properties: MapProperties,
    settings: MapSettings,
    camera: AmapCamera,
    useGlobalCache: Boolean?,
    onMapLoaded: suspend () -> Unit,
    onCameraChanged: suspend (CameraChange) -> Unit,
    onMapClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapLongClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapTouched: suspend (ActionOffset) -> Unit,
    onLifecycleChanged: (MapLifecycleEvent) -> Unit,
    centerPoint: AmapCenterPointCBO?,
    special: AmapSpecial,
    content: (@Composable () -> Unit)?
) {
    // Null and false for useGlobalCache both arrive as false, so only an explicit true reaches
    // amapContainerCore as true; every other argument passes by name unchanged.
    amapContainerCore(
        properties = properties,
        settings = settings,
        camera = camera,
        useGlobalCache = useGlobalCache ?: false,
        onMapLoaded = onMapLoaded,
        onCameraChanged = onCameraChanged,
        onMapClicked = onMapClicked,
        onMapLongClicked = onMapLongClicked,
        onMapTouched = onMapTouched,
        onLifecycleChanged = onLifecycleChanged,
        centerPoint = centerPoint,
        special = special,
        content = content,
    )
}
