/*
 * Updater that stores the new AmapCamera in the controller's camera property.
 */
package app.amap.overlay

import amap.AmapCamera

internal object ProjectionUpdater : (AmapMapController, AmapCamera) -> Unit {
    override fun invoke(p1: AmapMapController, p2: AmapCamera) {
        p1.camera = p2
    }
}
