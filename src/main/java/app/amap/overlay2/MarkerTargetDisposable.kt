/*
 * An effect result whose dispose removes one target from AmapMarkerTapRegistry, for
 * RegisteredAmapMarkerTapTarget's DisposableEffect.
 */
package app.amap.overlay2

import androidx.compose.runtime.DisposableEffectResult

class MarkerTargetDisposable(
    private val markerId: String,
    private val targetId: String
) : DisposableEffectResult {
    override fun dispose() {
        AmapMarkerTapRegistry.removeTarget(markerId, targetId)
    }
}
