/*
 * Draws a place marker as a size-20 emoji icon taken from marker.icon.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.amap.MarkerRefresher
import app.home.map.HomeMapPlaceMarkerModel
import app.ui.common.GlobalEmojiIcon
import app.ui.event.ClickResultEvent

@Composable
fun HomeMapAddressLabelMarkerView(
    marker: HomeMapPlaceMarkerModel,
    refreshScope: MarkerRefresher,
) {
    // Success and error both call refreshScope.refresh, so the marker is refreshed whatever the
    // outcome.
    GlobalEmojiIcon(
        emoji = marker.icon,
        size = "20",
        event = ClickResultEvent(
            onSuccess = refreshScope::refresh,
            onError = refreshScope::refresh,
        )
    )
}
