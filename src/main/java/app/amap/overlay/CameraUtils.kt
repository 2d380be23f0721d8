/*
 * Turns stored camera commands into AMap camera updates and moves the map's center point.
 * applyCenterPoint scales a relative point to view pixels, waits for layout via view.post while
 * the view has no size, sets the map's center, then replays the latest command from CameraStates.
 * Bounds commands get their zoom and target from the map's span calculation over adjusted padding,
 * keeping the stored tilt and bearing.
 */
package app.amap.overlay

import amap.AmapCamera
import app.amap.AmapCenterPointCBO
import app.amap.AmapEdgePaddingCBO
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import kotlin.math.roundToInt
import logging.Logger

internal fun buildShowBoundsUpdate(
    map: AMap,
    command: CameraCommand.ShowBounds,
    camera: AmapCamera,
): CameraUpdate {
    return buildBoundsUpdate(map, command, camera)
}

internal fun applyCenterPoint(
    map: AMap,
    view: MapView,
    centerPoint: AmapCenterPointCBO,
    camera: AmapCamera,
) {
    applyPointToCenter(
        map = map,
        view = view,
        centerPoint = centerPoint,
        camera = camera,
    )
}

private fun applyPointToCenter(
    map: AMap,
    view: MapView,
    centerPoint: AmapCenterPointCBO,
    camera: AmapCamera,
) {
    // A non-positive max would divide by zero below, so such points are ignored.
    if (centerPoint.maxX <= 0 || centerPoint.maxY <= 0) {
        return
    }

    // Before layout the view has no size; the posted call retries later and posts again while the
    // size is still zero.
    if (view.width <= 0 || view.height <= 0) {
        view.post {
            postApplyPointToCenter(
                map = map,
                view = view,
                centerPoint = centerPoint,
                camera = camera,
            )
        }
        return
    }

    // The point is relative to maxX and maxY: x = 1 with maxX = 2 on a 1080-pixel-wide view gives
    // targetX = 540.
    val targetX = (view.width.toFloat() * centerPoint.x / centerPoint.maxX.toFloat()).roundToInt()
    val targetY = (view.height.toFloat() * centerPoint.y / centerPoint.maxY.toFloat()).roundToInt()
    Logger
        .getInstance()
        .d(
            "map_demo_center_android applyPointToCenter mapWidth=${view.width} mapHeight=${view.height} targetX=$targetX targetY=$targetY",
        )
    map.setPointToCenter(targetX, targetY)
    // Re-apply the latest camera command so it honours the new center point.
    when (val visibleCommand = CameraStates.getCommand(camera) ?: return) {
        is CameraCommand.Move -> {
            val cameraPosition = visibleCommand.position.toCameraPosition()
            Logger
                .getInstance()
                .d(
                    "map_demo_center_android reapplyRequestedCamera lat=${cameraPosition.target.latitude} lng=${cameraPosition.target.longitude} zoom=${cameraPosition.zoom} bearing=${cameraPosition.bearing} tilt=${cameraPosition.tilt}",
                )
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
            if (visibleCommand.animated) {
                map.animateCamera(cameraUpdate)
            } else {
                map.moveCamera(cameraUpdate)
            }
        }

        is CameraCommand.ShowBounds -> {
            val cameraUpdate = buildBoundsUpdate(map = map, command = visibleCommand, camera = camera)
            if (visibleCommand.animated) {
                map.animateCamera(cameraUpdate)
            } else {
                map.moveCamera(cameraUpdate)
            }
        }
    }
}

private fun postApplyPointToCenter(
    map: AMap,
    view: MapView,
    centerPoint: AmapCenterPointCBO,
    camera: AmapCamera,
) {
    applyPointToCenter(
        map = map,
        view = view,
        centerPoint = centerPoint,
        camera = camera,
    )
}

private fun buildBoundsUpdate(
    map: AMap,
    command: CameraCommand.ShowBounds,
    camera: AmapCamera,
): CameraUpdate {
    val bounds = command.bounds
    val edgePadding = command.edgePadding.adjustEdgePadding()
    // The map computes the zoom (first) and center (second) that fit both corners inside the
    // adjusted padding.
    val zoomResult =
        map.calculateZoomToSpanLevel(
            edgePadding.left,
            edgePadding.right,
            edgePadding.top,
            edgePadding.bottom,
            bounds.southWest.toLatLng(),
            bounds.northEast.toLatLng(),
        )
    // Tilt and bearing come from the stored position, not the command, so fitting bounds keeps the
    // current view angle.
    val target = CameraStates.getPosition(camera)
    return CameraUpdateFactory.newCameraPosition(
        CameraPosition(
            zoomResult.second,
            zoomResult.first.toFloat(),
            target.tilt,
            target.bearing,
        ),
    )
}

/**
 * Each edge is adjusted against its opposite one, so left with right and top with bottom are
 * treated in pairs.
 */
private fun AmapEdgePaddingCBO.adjustEdgePadding(): AmapEdgePaddingCBO {
    return AmapEdgePaddingCBO(
        left = this.left.computePadding(this.right),
        top = this.top.computePadding(this.bottom),
        right = this.right.computePadding(this.left),
        bottom = this.bottom.computePadding(this.top),
    )
}

// Halves the edge when the opposite edge is padded too, then scales it and adds a fixed margin.
private fun Int.computePadding(other: Int): Int {
    // An unpadded edge stays 0 instead of getting the fixed margin.
    if (this == 0) {
        return 0
    }
    // Example: left = 20, right = 10 gives 20 / 2 = 10, then 10 * 3 + 50 = 80; with right = 0 it
    // gives 110. Integer division drops halves, so 15 becomes 7.
    val value = if (other != 0) this / 2 else this
    return value * 3 + 50
}
