/*
 * Describes one notification setting row: a title string, an icon drawable, the NotificationEvent
 * it controls and a mutable checked state. The companion factories build the predefined rows for
 * Banner, Sound, Vibrate and Spoken, and each one is left unchecked by the default.
 */
package app.renratec.bind.intent

import app.renratec.bind.R
import com.squareup.moshi.JsonClass
import notification.NotificationEvent

@JsonClass(generateAdapter = true)
data class NotificationSettingOptionIntent(
    val titleRes: Int,
    val iconRes: Int,
    val event: NotificationEvent,
    var isChecked: Boolean = false
) {
    /**
     * Each factory pairs a string resource and a drawable resource with the matching event;
     * isChecked starts false and, being a var, may be changed after creation.
     */
    companion object {
        fun createBanner() =
            NotificationSettingOptionIntent(
                titleRes = R.string.notification_setting_option_banner,
                iconRes = R.drawable.ic_notification_setting_float,
                event = NotificationEvent.Banner
            )

        fun createSound() =
            NotificationSettingOptionIntent(
                titleRes = R.string.notification_setting_option_sound,
                iconRes = R.drawable.ic_notification_setting_sound,
                event = NotificationEvent.Sound
            )

        fun createVibrate() =
            NotificationSettingOptionIntent(
                titleRes = R.string.notification_setting_option_vibrate,
                iconRes = R.drawable.ic_notification_setting_vibrate,
                event = NotificationEvent.Vibrate
            )

        fun createSpoken() =
            NotificationSettingOptionIntent(
                titleRes = R.string.notification_setting_option_spoken,
                iconRes = R.drawable.ic_notification_setting_spoken,
                event = NotificationEvent.Spoken
            )
    }
}
