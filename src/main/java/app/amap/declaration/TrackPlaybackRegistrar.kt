/*
 * Registers a track playback with the overlay builder from OverlayBuilderLocal. After each
 * successful composition, SideEffect stores the playback under its moving marker's name. Disposal,
 * or a change of builder or name, removes the entry under the old name.
 */
package app.amap.declaration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import app.amap.AmapTrackPlaybackCBO
import app.amap.overlay.AmapOverlayBuilder
import app.amap.overlay.OverlayBuilderLocal

@Composable
fun registerAmapTrackPlaybackDeclaration(trackPlayback: AmapTrackPlaybackCBO) {
    val builder = requireOverlayCollector("AmapTrackPlayback")
    // An empty moving marker id falls back to one fixed name that every unnamed playback shares.
    val markerName = trackPlayback.movingMarkerId.ifEmpty { "track_playback_default" }

    SideEffect {
        builder.putTrackPlayback(markerName, trackPlayback)
    }

    DisposableEffect(builder, markerName) {
        onDispose {
            builder.removeTrackPlayback(markerName)
        }
    }
}

@Composable
private fun requireOverlayCollector(name: String): AmapOverlayBuilder {
    // Throws IllegalStateException with the given name when no builder is provided.
    return OverlayBuilderLocal.current
        ?: error("$name must be used inside AmapContainer")
}
