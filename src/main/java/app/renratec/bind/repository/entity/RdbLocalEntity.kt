/*
 * Holds an optional chat version and migrated flag, both defaulting to null.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RdbLocalEntity(
    val chatVersion: Int? = null,
    val migrated: Boolean? = null,
)
