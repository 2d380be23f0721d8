package app.page.view

import androidx.compose.runtime.Composable
import app.amap.MarkerRefresher

internal object HomeMapViewComposables {
    /**
     * Each entry draws one marker view inside the MarkerRefresher receiver scope.
     */
    val lambda1: @Composable (MarkerRefresher.() -> Unit) = { BuildSelfDirectionMarkerView() }

    val lambda2: @Composable (MarkerRefresher.() -> Unit) = { HomeMapPlaceHolderMarkerView() }
}
