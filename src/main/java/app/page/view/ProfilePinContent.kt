/*
 * Turns a map marker model into column content that draws the profile pin. It passes the selection
 * flag through and builds the pin's modifier from the model with the given refresher.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.amap.MarkerRefresher
import app.home.map.HomeMapMarkerModel

internal class ProfilePinContent(
    private val model: HomeMapMarkerModel,
    private val selected: Boolean,
    private val refresher: MarkerRefresher,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(
        scope: ColumnScope,
    ) {
        HomeMapProfilePinView(
            model = model,
            selected = selected,
            modifier = model.createMarkerModel(refresher = refresher)
        )
    }
}
