/*
 * Registers a screen-edge marker with the overlay builder from OverlayBuilderLocal. After each
 * successful composition, SideEffect stores the marker under its name. When the call leaves
 * composition, or when the builder or name changes, the entry under the old name is removed.
 */
package app.amap.declaration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker
import app.amap.overlay.AmapOverlayBuilder
import app.amap.overlay.OverlayBuilderLocal

@Composable
fun registerAmapScreenEdgeMarkerDeclaration(screenEdgeMarker: ScreenEdgeMarker) {
    val builder = requireOverlayCollector("AmapScreenEdgeMarker")
    // An empty marker id falls back to one fixed name, so every unnamed screen-edge marker uses
    // the same key.
    val markerName = screenEdgeMarker.markerId.ifEmpty { "screen_edge_marker_default" }

    SideEffect {
        builder.putScreenEdgeMarker(markerName, screenEdgeMarker)
    }

    DisposableEffect(builder, markerName) {
        onDispose {
            builder.removeScreenEdgeMarker(markerName)
        }
    }
}

@Composable
private fun requireOverlayCollector(name: String): AmapOverlayBuilder {
    // Throws IllegalStateException naming the caller when OverlayBuilderLocal provides no builder.
    return OverlayBuilderLocal.current
        ?: error("$name must be used inside AmapContainer")
}
