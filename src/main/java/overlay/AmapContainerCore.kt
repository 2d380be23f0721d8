package overlay

import amap.AmapCamera
import amap.AmapContainerCache
import amap.line.OffsetAction
import amap.node.ActionOffset
import amap.node.MapEvent
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composition
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.viewinterop.AndroidView
import app.amap.AmapCenterPointCBO
import app.amap.AmapCoordinateCBO
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import app.amap.overlay.AmapMapController
import app.amap.overlay.AmapOverlayRuntime
import app.amap.overlay.BuildingsSetter
import app.amap.overlay.CirclePropertyUpdater
import app.amap.overlay.ClickListenersSetter
import app.amap.overlay.CompassSetter
import app.amap.overlay.GestureScaleByCenterSetter
import app.amap.overlay.LifecycleDispatcher
import app.amap.overlay.LogoPositionSetter
import app.amap.overlay.MapCallbacks
import app.amap.overlay.MapLanguageSetter
import app.amap.overlay.MapNodeApplier
import app.amap.overlay.MapStateFactory
import app.amap.overlay.MapTextSetter
import app.amap.overlay.MapViewSetter
import app.amap.overlay.MaxZoomLevelSetter
import app.amap.overlay.MinZoomLevelSetter
import app.amap.overlay.MyLocationButtonSetter
import app.amap.overlay.MyLocationEnabledSetter
import app.amap.overlay.OverlayOptionsUpdater
import app.amap.overlay.ProjectionUpdater
import app.amap.overlay.RotateSetter
import app.amap.overlay.ScaleControlsSetter
import app.amap.overlay.ScrollSetter
import app.amap.overlay.ShowIndoorMapAction
import app.amap.overlay.TiltSetter
import app.amap.overlay.TrafficSetter
import app.amap.overlay.ZoomControlsSetter
import app.amap.overlay.ZoomGesturesSetter
import app.amap.overlay.collectAmapOverlayState
import app.amap2.AmapContainerSpecial
import app.mapreuse.MapReuseStrategy
import com.amap.api.maps.MapView
import kotlinx.coroutines.launch
import maptypes.LifecycleEvent

/**
 * The map container behind amap.AmapContainer: it hosts the MapView (a cached one per
 * mapReuseMapType when the container asks for the global cache and AGGRESSIVE reuse), runs a map
 * composition on it (MapNodeApplier) in which the map controller takes the properties, settings
 * and camera, and the overlay runtime draws what the content declares (markers, polylines,
 * circles, smooth moves, track playbacks, screen-edge markers). Map events come back through the
 * callbacks on the caller's coroutine scope.
 */
@Composable
fun amapContainerCore(
    properties: MapProperties,
    settings: MapSettings,
    camera: AmapCamera,
    useGlobalCache: Boolean,
    onMapLoaded: suspend () -> Unit,
    onCameraChanged: suspend (MapEvent) -> Unit,
    onMapClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapLongClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapTouched: suspend (ActionOffset) -> Unit,
    onLifecycleChanged: (LifecycleEvent) -> Unit,
    centerPoint: AmapCenterPointCBO?,
    special: AmapContainerSpecial,
    content: (@Composable () -> Unit)?,
) {
    val context = LocalContext.current
    val reuseType = special.mapReuseMapType
    val reused = useGlobalCache && reuseType != null && special.mapReuseStrategy == MapReuseStrategy.AGGRESSIVE
    val mapView = remember(reuseType, reused) {
        if (reused && reuseType != null) {
            AmapContainerCache.getOrCreateMap(context, reuseType)
        } else {
            MapView(context).also { it.onCreate(Bundle()) }
        }
    }
    val scope = rememberCoroutineScope()
    val callbacks = remember(mapView) { MapCallbacks() }
    callbacks.onMapLoaded = { scope.launch { onMapLoaded() } }
    callbacks.onCameraStateChanged = { event -> scope.launch { onCameraChanged(event) } }
    callbacks.onMapClick = { coordinate -> if (coordinate != null) scope.launch { onMapClicked(coordinate) } }
    callbacks.onMapLongClick = { coordinate -> if (coordinate != null) scope.launch { onMapLongClicked(coordinate) } }
    callbacks.onMapTouch = { event -> touchOffset(event)?.let { offset -> scope.launch { onMapTouched(offset) } } }
    callbacks.onMarkerClick = special.onMarkerClick

    val lifecycleDispatcher = remember(mapView) { LifecycleDispatcher() }
    lifecycleDispatcher.setListener(onLifecycleChanged)

    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val parentComposition = rememberCompositionContext()
    val currentProperties by rememberUpdatedState(properties)
    val currentSettings by rememberUpdatedState(settings)
    val currentCamera by rememberUpdatedState(camera)
    val currentCenterPoint by rememberUpdatedState(centerPoint)
    val currentDensity by rememberUpdatedState(density)
    val currentLayoutDirection by rememberUpdatedState(layoutDirection)
    val currentContent by rememberUpdatedState(content)

    AndroidView(
        modifier = special.modifier,
        factory = {
            // A cached map may still hang in the container it was shown in last.
            (mapView.parent as? ViewGroup)?.removeView(mapView)
            special.onMapViewReady?.invoke(mapView)
            mapView
        },
    )

    LaunchedEffect(mapView) {
        AmapContainerCache.getOrCreateComposition(
            mapView = mapView,
            creator = { Composition(MapNodeApplier(mapView.map, mapView, mapView.context), parentComposition) },
        ) {
            MapUpdater(
                mapView = mapView,
                callbacks = callbacks,
                properties = currentProperties,
                settings = currentSettings,
                camera = currentCamera,
                density = currentDensity,
                layoutDirection = currentLayoutDirection,
            )
            AmapOverlayRuntime(
                state = collectAmapOverlayState(currentContent),
                clickListeners = callbacks,
                active = true,
                pointToCenter = currentCenterPoint,
            )
        }
    }

    DisposableEffect(mapView) {
        mapView.onResume()
        lifecycleDispatcher.resume()
        onDispose {
            if (reused && reuseType != null) {
                // the map view stays cached; its composition, whose parent is this container's, leaves with it
                AmapContainerCache.removeComposition(mapView)
                AmapContainerCache.pauseMap(reuseType)
                lifecycleDispatcher.pause()
            } else {
                AmapContainerCache.removeComposition(mapView)
                AmapContainerCache.removeMapState(mapView)
                mapView.onDestroy()
                lifecycleDispatcher.destroy()
            }
        }
    }
}

/** The map controller node: properties, settings, camera and callbacks are applied as they change. */
@Composable
private fun MapUpdater(
    mapView: MapView,
    callbacks: MapCallbacks,
    properties: MapProperties,
    settings: MapSettings,
    camera: AmapCamera,
    density: androidx.compose.ui.unit.Density,
    layoutDirection: androidx.compose.ui.unit.LayoutDirection,
) {
    val map = mapView.map
    ComposeNode<AmapMapController, MapNodeApplier>(
        factory = MapStateFactory(map, mapView, callbacks, camera, density, layoutDirection),
        update = {
            set(properties.language, MapLanguageSetter(map))
            set(properties.isShowBuildings, BuildingsSetter(map))
            set(properties.isShowMapLabels, MapTextSetter(map))
            set(properties.isIndoorEnabled, ShowIndoorMapAction(map))
            set(properties.isMyLocationEnabled, MyLocationEnabledSetter(map))
            set(properties.isTrafficEnabled, TrafficSetter(map))
            set(properties.customMapStyle, MapViewSetter(mapView))
            set(properties.maxZoomPreference, MaxZoomLevelSetter(map))
            set(properties.minZoomPreference, MinZoomLevelSetter(map))
            set(properties.mapType) { AmapContainerCache.applyMapType(mapView, it) }
            set(settings.isRotateGesturesEnabled, RotateSetter(map))
            set(settings.isScrollGesturesEnabled, ScrollSetter(map))
            set(settings.isTiltGesturesEnabled, TiltSetter(map))
            set(settings.isZoomGesturesEnabled, ZoomGesturesSetter(map))
            set(settings.isScaleControlsEnabled, ScaleControlsSetter(map))
            set(settings.isGestureScaleByMapCenter, GestureScaleByCenterSetter(map))
            set(settings.isZoomEnabled, ZoomControlsSetter(map))
            set(settings.isCompassEnabled, CompassSetter(map))
            set(settings.myLocationButtonEnabled, MyLocationButtonSetter(map))
            set(settings, LogoPositionSetter(map))
            set(camera, ProjectionUpdater)
            set(density, CirclePropertyUpdater)
            set(layoutDirection, OverlayOptionsUpdater)
            set(callbacks, ClickListenersSetter)
        },
    )
}

/** A touch on the map as the container reports it: where, and whether it starts, ends or is cancelled. */
private fun touchOffset(event: MotionEvent?): ActionOffset? {
    event ?: return null
    val action = when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> OffsetAction.START
        MotionEvent.ACTION_UP -> OffsetAction.END
        MotionEvent.ACTION_CANCEL -> OffsetAction.CANCEL
        else -> return null
    }
    return ActionOffset(action, event.x, event.y)
}
