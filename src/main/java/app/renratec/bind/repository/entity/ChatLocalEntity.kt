/*
 * Holds an optional chat password and migrated flag, both defaulting to null.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatLocalEntity(
    val password: String? = null,
    val migrated: Boolean? = null,
)
