package app.page.view

import androidx.compose.runtime.Composable
import app.amap.MarkerRefresher

/**
 * Trip details map singletons.
 *
 * Cached @Composable lambdas for the map markers.
 */
internal object TripDetailsMapSingletons {
    /**
     * Draws the start marker inside the MarkerRefresher receiver scope.
     */
    val startMarker: @Composable (MarkerRefresher.() -> Unit) = {
        TripDetailsStartMarkerView()
    }
    /**
     * Draws the phone marker inside the MarkerRefresher receiver scope.
     */
    val phoneMarker: @Composable (MarkerRefresher.() -> Unit) = {
        TripDetailsPhoneMarkerView()
    }
}
