/*
 * Updater that applies the given custom style to the held MapView through AmapContainerCache; the
 * style may be null.
 */
package app.amap.overlay

import amap.AmapContainerCache
import app.amap.AmapCustomMapStyleCBO
import com.amap.api.maps.MapView

internal class MapViewSetter(private val view: MapView) : (AmapMapController, AmapCustomMapStyleCBO?) -> Unit {
    override fun invoke(p1: AmapMapController, p2: AmapCustomMapStyleCBO?) {
        AmapContainerCache.applyCustomStyle(view, p2)
    }
}
