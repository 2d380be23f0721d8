/*
 * Updater that passes each new language string straight to the held AMap instance.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

internal class MapLanguageSetter(private val map: AMap) : (AmapMapController, String) -> Unit {
    override fun invoke(p1: AmapMapController, p2: String) {
        map.setMapLanguage(p2)
    }
}
