/*
 * Registers a circle overlay with the AmapOverlayBuilder provided through OverlayBuilderLocal,
 * under a string key remembered for this composable instance. The circle is put again after every
 * successful composition and is removed when the composable leaves composition or when the builder
 * or key changes.
 */
package amap.overlay

import amap.node.AmapCircleCBO
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import app.amap.overlay.AmapOverlayBuilder
import app.amap.overlay.OverlayBuilderLocal

@Composable
fun registerAmapCircleDeclaration(circle: AmapCircleCBO) {
    val key = rememberOverlayDeclarationKey("circle")
    val overlayBuilder = requireOverlayCollector("AmapCircle")

    SideEffect {
        overlayBuilder.putCircle(key, circle)
    }

    DisposableEffect(overlayBuilder, key) {
        onDispose {
            overlayBuilder.removeCircle(key)
        }
    }
}

// Key is unique per composition instance and stable across recompositions.
@Composable
private fun rememberOverlayDeclarationKey(prefix: String): String {
    val instanceKey = remember { Any() }
    return "${prefix}_${System.identityHashCode(instanceKey)}"
}

@Composable
private fun requireOverlayCollector(overlayTag: String): AmapOverlayBuilder {
    // A missing builder throws IllegalStateException during composition, so the circle is never
    // registered with no collector.
    return OverlayBuilderLocal.current
        ?: error("$overlayTag must be used inside AmapContainer")
}
