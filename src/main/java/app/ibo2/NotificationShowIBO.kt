/*
 * Holds everything needed to show one notification: id, texts, avatar, sound, vibration, banner
 * style, dismissal and click flags, action fields, quick-reply flag and optional suspend hang-up
 * and accept handlers.
 */
package app.ibo2

import enums.BannerType

data class NotificationShowIBO(
    val msgId: Long,
    val title: String?,
    val body: String?,
    val avatar: String?,
    val sound: String?,
    val playVibrate: Boolean?,
    val bannerMode: String,
    val bannerType: BannerType?,
    val allowAutoClose: Boolean,
    val allowClickOpenApp: Boolean,
    val dismissOnButtonClick: Boolean,
    val dismissOnSwipe: Boolean,
    val onHangUpClick: (suspend () -> Unit)?,
    val onAcceptClick: (suspend () -> Unit)?,
    val actionType: String?,
    val actionData: String?,
    val actionParams: String?,
    val quickReplyEnabled: Boolean,
)
