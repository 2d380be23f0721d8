/*
 * Applies the logo part of a map settings value to the map's UI: the position on every call, the
 * bottom and left margins only for non-centered positions.
 */
package app.amap.overlay

import app.amap.AmapSettingsCBO as MapSettings
import com.amap.api.maps.AMap
import maptypes.LogoPosition

class LogoPositionSetter(
    private val map: AMap,
) : Function2<AmapMapController, MapSettings, Unit> {
    override fun invoke(
        node: AmapMapController,
        value: MapSettings,
    ) {
        val logo = value.logo
        map.uiSettings.setLogoPosition(logo.position.value)
        if (logo.position == LogoPosition.CENTER) {
            return
        }
        map.uiSettings.setLogoBottomMargin(logo.bottomMargin)
        map.uiSettings.setLogoLeftMargin(logo.leftMargin)
    }
}
