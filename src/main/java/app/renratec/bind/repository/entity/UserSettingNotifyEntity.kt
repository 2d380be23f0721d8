/*
 * Holds six nullable Int notification settings, each defaulting to null; @JsonClass asks Moshi to
 * build a dedicated adapter.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSettingNotifyEntity(
    val playSound: Int? = null,
    val playVibrate: Int? = null,
    val banner: Int? = null,
    val systemSoundEnabled: Int? = null,
    val systemVibrationEnabled: Int? = null,
    val systemBannerEnabled: Int? = null
)
