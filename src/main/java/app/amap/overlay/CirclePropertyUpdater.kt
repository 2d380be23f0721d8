/*
 * Callable that stores the given density on the map controller; invoking it just forwards to
 * applyCircle.
 */
package app.amap.overlay

import androidx.compose.ui.unit.Density

object CirclePropertyUpdater : (AmapMapController, Density) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Density) {
        applyCircle(p1, p2)
    }

    fun applyCircle(
        controller: AmapMapController,
        density: Density
    ) {
        controller.density = density
    }
}
