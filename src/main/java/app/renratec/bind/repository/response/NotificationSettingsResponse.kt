/*
 * Holds two optional guide URLs for the iOS client, both defaulting to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationSettingsResponse(
    val iosVibrationGuideUrl: String? = null,
    val iosVoiceBroadcastGuideUrl: String? = null,
)
