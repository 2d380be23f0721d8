/*
 * Shows an action sheet with one row for each listed map app that is installed on the device,
 * labelled with a localized name. Tapping a row opens that app's navigation to the given location,
 * passing the street text and the GCJ-02 flag, and then dismisses the sheet. If either coordinate
 * is null, the tap only dismisses.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.bridge2.MapAppBridge
import enums.MapApp
import ui.style.FlexStyle

/**
 * The order here sets the order of the rows; apps that are not installed are left out.
 */
private val MAP_APPS = listOf(
    MapApp.AMAP,
    MapApp.BAIDU_MAP,
    MapApp.TENCENT_MAP,
    MapApp.GOOGLE_MAP,
    MapApp.PETAL_MAP,
    MapApp.APPLE_MAP
)

@Composable
fun GlobalMapNavigationActionSheet(
    visible: Boolean,
    location: LocationInfoEntity,
    street: String,
    isGcj02: Boolean,
    onDismiss: suspend () -> Unit
) {
    GlobalActionSheet(
        visible = visible,
        onDismiss = onDismiss,
        backgroundColor = "global_color_black_50",
        tint = "global_grey_97"
    ) {
        BindColumn(FlexStyle(width = "fill-container")) {
            // The install check runs again on every recomposition; with no app installed the sheet
            // has no rows.
            getAvailableMapApps().forEach { mapApp ->
                GlobalActionItemWide(title = mapApp.mapAppName()) {
                    val lat = location.latitude
                    val lon = location.longitude
                    // Both coordinates are needed to open the map.
                    if (lat != null && lon != null) {
                        NavigationFacade.openMap(mapApp, lat, lon, street, isGcj02)
                    }
                    // Runs whether or not a map was opened, so a tap always closes the sheet.
                    onDismiss()
                }
            }
        }
    }
}

/**
 * filter keeps the order of MAP_APPS.
 */
private fun getAvailableMapApps(): List<MapApp> {
    return MAP_APPS.filter { MapAppBridge.isMapAppInstalled(it) }
}

@Composable
private fun MapApp.mapAppName(): String {
    // There is no else branch, so a new MapApp entry needs its own label here before this
    // compiles.
    return when (this) {
        MapApp.AMAP -> DeviceInfoFacade.localize("global_navigate_Amap")
        MapApp.BAIDU_MAP -> DeviceInfoFacade.localize("global_navigate_BaiduMaps")
        MapApp.TENCENT_MAP -> DeviceInfoFacade.localize("global_navigate_TencentMaps")
        MapApp.GOOGLE_MAP -> DeviceInfoFacade.localize("global_navigate_GoogleMaps")
        MapApp.PETAL_MAP -> DeviceInfoFacade.localize("global_navigate_PetalMap")
        MapApp.APPLE_MAP -> DeviceInfoFacade.localize("global_navigate_AppleMaps")
    }
}
