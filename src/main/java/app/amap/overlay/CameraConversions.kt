/*
 * Extension functions convert, field by field, between the AMap SDK's CameraPosition and LatLng
 * and the app's camera state and coordinate types.
 */
package app.amap.overlay

import amap.node.NodeCameraPosition as CameraState
import app.amap.AmapCoordinateCBO
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng

/**
 * 将高德相机位置映射为通用状态。
 */
fun CameraPosition.toCameraState(): CameraState {
    return CameraState(
        target = target.toCoordinate(),
        zoom = zoom,
        bearing = bearing,
        tilt = tilt
    )
}

/** 将高德坐标转换为通用结构。 */
fun LatLng.toCoordinate(): AmapCoordinateCBO {
    return AmapCoordinateCBO(latitude, longitude)
}

/** 将通用坐标转换为高德结构。 */
fun AmapCoordinateCBO.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * 将对外相机状态转换为高德相机位置。
 */
fun CameraState.toCameraPosition(): CameraPosition {
    // The SDK constructor takes tilt before bearing, so its argument order differs from the
    // CameraState fields.
    return CameraPosition(target.toLatLng(), zoom, tilt, bearing)
}
