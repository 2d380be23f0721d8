/*
 * Registers a polyline model with the AmapOverlayBuilder from OverlayBuilderLocal and puts it
 * again after every successful composition.
 */
package amap.overlay

import amap.node.AmapPolylineNodeModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import app.amap.overlay.AmapOverlayBuilder
import app.amap.overlay.OverlayBuilderLocal

@Composable
fun registerAmapPolylineDeclaration(polyline: AmapPolylineNodeModel) {
    val overlayBuilder = requireOverlayCollector("AmapPolyline")

    SideEffect {
        overlayBuilder.putPolyline(polyline)
    }

    // The dispose lambda keeps the polyline from its own effect. A change of id therefore removes
    // the entry stored under the previous id.
    DisposableEffect(overlayBuilder, polyline.id) {
        onDispose {
            overlayBuilder.removePolyline(polyline.id)
        }
    }
}

@Composable
private fun requireOverlayCollector(overlayTag: String): AmapOverlayBuilder {
    return OverlayBuilderLocal.current
        ?: error("$overlayTag must be used inside AmapContainer")
}
