/*
 * Holds two composable marker builders with a MarkerRefresher receiver, one for self direction and
 * one placeholder.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.amap.MarkerRefresher

internal object HomeMapViewComposables {
    val selfDirectionMarker: @Composable (MarkerRefresher.() -> Unit) = { BuildSelfDirectionMarkerView() }

    val placeHolderMarker: @Composable (MarkerRefresher.() -> Unit) = { HomeMapPlaceHolderMarkerView() }
}
