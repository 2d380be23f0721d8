/*
 * Response wrapper whose optional settings default to null when the JSON omits that key.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityAlertsSettingsResponse(
    val settings: ActivityAlertsSettings? = null,
)
