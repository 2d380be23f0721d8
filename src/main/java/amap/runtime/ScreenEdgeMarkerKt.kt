package amap.runtime

import androidx.compose.runtime.Composable
import app.amap.ScreenEdgeMarker
import app.amap.declaration.registerScreenEdgeMarker

@Composable
fun AmapScreenEdgeMarker(
    screenEdgeMarker: ScreenEdgeMarker
) {
    // Registers the given marker on every composition of this function.
    registerScreenEdgeMarker(screenEdgeMarker)
}
