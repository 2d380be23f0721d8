/*
 * Registers a track-playback object during composition and also exposes a fixed playback limit.
 */
package amap.runtime

import androidx.compose.runtime.Composable
import app.amap.AmapTrackPlaybackCBO
import app.amap.declaration.registerAmapTrackPlaybackDeclaration

@Composable
fun AmapTrackPlayback(
    trackPlayback: AmapTrackPlaybackCBO
) {
    registerAmapTrackPlaybackDeclaration(trackPlayback)
}

/**
 * Returns 50 on every call; no input or state changes it.
 */
fun getPlaybackLimit(): Int {
    return 50
}
