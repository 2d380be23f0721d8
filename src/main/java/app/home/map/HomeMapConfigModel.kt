/*
 * Bundles map properties, settings, zoom levels, an optional center point and a circle flag into
 * one config. By default it turns on scroll, zoom, tilt and rotate gestures and zoom controls, and
 * puts the logo at center.
 */
package app.home.map

import app.amap.AmapCenterPointCBO
import app.amap.AmapLogoCBO
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import maptypes.LogoPosition

/**
 * All fields are var, so an instance changes in place, and copy() still shares the same properties
 * and settings objects.
 */
data class HomeMapConfigModel(
    var amapProperties: MapProperties = MapProperties(),
    var amapSettings: MapSettings = MapSettings(
        isScrollGesturesEnabled = true,
        isZoomGesturesEnabled = true,
        isTiltGesturesEnabled = true,
        isRotateGesturesEnabled = true,
        isZoomEnabled = true,
        logo = AmapLogoCBO(
            position = LogoPosition.CENTER,
        )
    ),
    var defaultZoomLevel: Float = 17.9f,
    var enterSatelliteMapZoomLevel: Float = 19.0f,
    var exitSatelliteMapZoomLevel: Float = 18.0f,
    var pointToCenter: AmapCenterPointCBO? = null,
    var showAccuracyCircle: Boolean = false,
)
