/*
 * Holds nullable speaker-mode and migrated flags, both defaulting to null.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeakerModeLocalEntity(
    val isSpeakerMode: Boolean? = null,
    val migrated: Boolean? = null,
)
