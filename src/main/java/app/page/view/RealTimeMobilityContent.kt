/*
 * Wraps a real-time mobility model as box content that runs a moving particle effect from the
 * model's start coordinates to its end coordinates.
 */
package app.page.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.home.map.HomeMapRealTimeMobilityModel
import app.ui.common.GlobalMovingParticleEffect

internal class RealTimeMobilityContent(
    private val model: HomeMapRealTimeMobilityModel,
) : @Composable BoxScope.() -> Unit {

    @Composable
    override fun invoke(
        scope: BoxScope,
    ) {
        // Latitude and longitude are passed separately for each end, and only these four values of
        // the model are used.
        GlobalMovingParticleEffect(
            startLatitude = model.startLatitude,
            startLongitude = model.startLongitude,
            endLatitude = model.endLatitude,
            endLongitude = model.endLongitude,
        )
    }
}
