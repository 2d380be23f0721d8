package app.chat.model

import enums.BannerType
import flow.BannerMode

/**
 * One notification as NotificationBusinessImpl decides it: its text, sound and vibration, how its
 * banner shows, the call buttons' actions and where a tap leads (actionType/Data/Params).
 */
data class NotificationModel(
    val msgId: Long,
    val title: String,
    val body: String,
    val avatar: String?,
    val sound: String?,
    val enabled: Boolean,
    val allowVibrate: Boolean,
    val bannerMode: BannerMode,
    val bannerType: BannerType,
    val temporary: Boolean,
    val bannerVisible: Boolean,
    val wake: Boolean,
    val unlock: Boolean,
    val onHangUpClick: (suspend () -> Unit)?,
    val onAcceptClick: (suspend () -> Unit)?,
    val actionType: String?,
    val actionData: String?,
    val actionParams: String?,
    val shouldShowBanner: Boolean,
)
