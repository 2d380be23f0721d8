/*
 * Runs overlay declarations inside a composition-local scope that hands them one remembered
 * builder, then turns what they registered into an overlay state, with markers and polylines keyed
 * by id.
 */
package app.amap.overlay

import amap.node.AmapMarkerNodeModel
import amap.node.AmapPolylineNodeModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

// Builder that overlay declarations inside the content register themselves into.
val OverlayBuilderLocal = compositionLocalOf<AmapOverlayBuilder?> { null }

@Composable
fun collectAmapOverlayState(
    content: (@Composable () -> Unit)?
): AmapOverlayState {
    val builder = remember {
        AmapOverlayBuilder()
    }
    CompositionLocalProvider(OverlayBuilderLocal provides builder) {
        content?.invoke()
    }
    // Built after content has run in this pass, so its registrations are included; with null
    // content nothing new registers and the builder's existing entries are used.
    val bundle = builder.build()
    return AmapOverlayState(
        markers = bundle.markers.associateByTo(LinkedHashMap(), AmapMarkerNodeModel::id),
        polylines = bundle.polylines.associateByTo(LinkedHashMap(), AmapPolylineNodeModel::id),
        circles = bundle.circles,
        trackPlaybacks = bundle.trackPlaybacks,
        smoothMoves = bundle.smoothMoves,
        screenEdgeMarkers = bundle.screenEdgeMarkers,
    )
}
