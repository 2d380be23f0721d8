/*
 * Registers the given screen-edge marker object as a declaration during composition by passing it
 * to registerAmapScreenEdgeMarkerDeclaration.
 */
package amap.runtime

import androidx.compose.runtime.Composable
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker
import app.amap.declaration.registerAmapScreenEdgeMarkerDeclaration

@Composable
fun AmapScreenEdgeMarker(
    screenEdgeMarker: ScreenEdgeMarker
) {
    registerAmapScreenEdgeMarkerDeclaration(screenEdgeMarker)
}
