/*
 * Registers a smooth move with the overlay builder from OverlayBuilderLocal. After each successful
 * composition, SideEffect stores the move under its moving marker's name. Leaving composition, or
 * a change of builder or name, removes the entry under the previous name.
 */
package app.amap.declaration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import app.amap.AmapSmoothMoveCBO as SmoothMove
import app.amap.overlay.AmapOverlayBuilder
import app.amap.overlay.OverlayBuilderLocal

@Composable
fun registerAmapSmoothMoveDeclaration(smoothMove: SmoothMove) {
    val builder = requireOverlayCollector("AmapSmoothMove")
    // An empty moving marker id falls back to one fixed name that every unnamed smooth move
    // shares.
    val markerName = smoothMove.movingMarkerId.ifEmpty { "smooth_move_default" }

    SideEffect {
        builder.putSmoothMove(markerName, smoothMove)
    }

    DisposableEffect(builder, markerName) {
        onDispose {
            builder.removeSmoothMove(markerName)
        }
    }
}

@Composable
private fun requireOverlayCollector(name: String): AmapOverlayBuilder {
    // Throws IllegalStateException with the given name when OverlayBuilderLocal holds no builder.
    return OverlayBuilderLocal.current
        ?: error("$name must be used inside AmapContainer")
}
