package app.amap.overlay

import ui.OverlayLayoutDirection

/**
 * Forwards the layout direction to the controller.
 */
internal object OverlayOptionsUpdater : (AmapMapController, OverlayLayoutDirection) -> Unit {
    override fun invoke(p1: AmapMapController, p2: OverlayLayoutDirection) {
        p1.applyOverlayOptions(p2)
    }
}
