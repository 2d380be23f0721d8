/*
 * Registers the same kind of marker model as AmapMarker, with the toMarkerModel flag set to true.
 */
package app.amap.overlay2

import amap.overlay.registerAmapMarkerDeclaration
import amap.overlay.toMarkerModel
import androidx.compose.runtime.Composable
import app.map.amap.AmapMarkerIBO

/**
 * 标记信息窗口组件
 *
 * @param param 标记配置
 */
@Composable
fun MarkerInfoWindow(
    param: AmapMarkerIBO,
) {
    registerAmapMarkerDeclaration(toMarkerModel(param, true))
}
