/*
 * Carries what one notification banner needs: the text and avatar to show, its type and mode, four
 * flags that govern closing, swiping and tapping to open the app, and the underlying
 * NotificationData. toString prints every field under a different label.
 */
package app.dualcamera

import enums.BannerType
import notification.NotificationData

data class NotificationBannerShow(
    val title: String,
    val content: String,
    val avatarUrl: String,
    val bannerType: BannerType,
    val bannerMode: String,
    val allowAutoClose: Boolean,
    val allowClickOpenApp: Boolean,
    val dismissOnButtonClick: Boolean,
    val dismissOnSwipe: Boolean,
    val ibo: NotificationData
) {
    override fun toString(): String =
        "NotificationBannerShowCBO(title=$title, content=$content, avatarUrl=$avatarUrl, bannerType=$bannerType" +
            ", bannerMode=$bannerMode, allowAutoClose=$allowAutoClose, allowClickOpenApp=$allowClickOpenApp" +
            ", dismissOnButtonClick=$dismissOnButtonClick, dismissOnSwipe=$dismissOnSwipe, ibo=$ibo)"
}
