/*
 * Registers the marker model that toMarkerModel builds from the input with the flag false, while
 * MarkerInfoWindow passes true.
 */
package app.amap.overlay2

import amap.overlay.registerAmapMarkerDeclaration
import amap.overlay.toMarkerModel
import androidx.compose.runtime.Composable
import app.map.amap.AmapMarkerIBO

/**
 * 高德地图标记组件
 *
 * 在地图上显示标记点
 *
 * @param param 标记配置
 */
@Composable
fun AmapMarker(
    param: AmapMarkerIBO,
) {
    registerAmapMarkerDeclaration(toMarkerModel(param, false))
}
