package notification

import enums.BannerType

/**
 * What NotificationBannerHelper shows: the system notification (id, text, avatar, sound,
 * vibration, reply action) and the in-app banner (mode name NONE / TEMPORARY / PERSISTENT, type,
 * how it closes, its button actions, the target a tap opens).
 */
data class NotificationData(
    val id: Long,
    val title: String?,
    val content: String?,
    val avatarUrl: String?,
    val soundUrl: String?,
    val vibrate: Boolean?,
    val bannerMode: String,
    val bannerType: BannerType?,
    val allowAutoClose: Boolean,
    val allowClickOpenApp: Boolean,
    val dismissOnButtonClick: Boolean,
    val dismissOnSwipe: Boolean,
    val hasReplyAction: Boolean,
    val primaryAction: (() -> Unit)?,
    val callAction: (() -> Unit)?,
    val actionType: String?,
    val actionData: String?,
    val actionParams: String?,
)
