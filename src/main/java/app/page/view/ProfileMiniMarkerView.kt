package app.page.view

import androidx.compose.runtime.Composable
import app.amap.MarkerRefresher
import app.ui.common.GlobalMapProfilePin
import app.ui.event.ClickResultEvent
import enums.AvatarSize

/**
 * Profile mini marker view
 *
 * Profile marker with a mini avatar.
 *
 * @param avatarUrl Avatar URL
 * @param avatarPlaceholder Default avatar asset key
 * @param refreshScope Scope used to refresh the marker
 */
@Composable
fun showProfileMiniMarker(avatarUrl: String, avatarPlaceholder: String, refreshScope: MarkerRefresher) {
    // The marker is refreshed whether the avatar loads or fails, so the map redraws the pin in
    // either case.
    GlobalMapProfilePin(
        avatarUrl = avatarUrl,
        type = AvatarSize.MINI,
        placeholder = avatarPlaceholder,
        event = ClickResultEvent(
            onSuccess = { refreshScope.refresh() },
            onError = { refreshScope.refresh() },
        ),
    )
}
