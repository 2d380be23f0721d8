/*
 * Holds an isSpokenEnabled flag that stays null unless JSON sets it.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationSettingsLocalEntity(
    val isSpokenEnabled: Boolean? = null,
)
