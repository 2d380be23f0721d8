/*
 * Updater that copies the Compose layout direction, imported here under an alias, onto the
 * controller's layoutDirection.
 */
package app.amap.overlay

import androidx.compose.ui.unit.LayoutDirection as OverlayLayoutDirection

internal object OverlayOptionsUpdater : (AmapMapController, OverlayLayoutDirection) -> Unit {
    override fun invoke(p1: AmapMapController, p2: OverlayLayoutDirection) {
        p1.layoutDirection = p2
    }
}
