/*
 * Bundles what a safe-watch load returns: images, optional settings, VIP, notification and
 * real-time distance flags, avatar, widget and place icon strings, and address tags.
 */
package app.model2

import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.response.AddressTagSaveResponse

/**
 * Every field but images has a default, and list alone is var, so it can be reassigned after
 * construction.
 */
data class SafeWatchLoadOBO(
    val images: List<String>,
    val settings: UserSafeWatchSettingsEntity? = null,
    val isVip: Boolean = false,
    val selfAvatarUrl: String = "",
    val desktopWidgetUrl: String = "",
    val notifyStatus: Boolean = false,
    val realTimeDistanceVip: Boolean = false,
    val realTimeDistanceStatus: Int = 0,
    val realTimeDistanceStatusChecked: Boolean = false,
    val placeIcon: String = "",
    var list: List<AddressTagSaveResponse> = emptyList(),
)
