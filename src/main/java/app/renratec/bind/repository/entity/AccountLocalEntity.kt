/*
 * Local account record with a nullable anniversary string and migrated flag, both defaulting to
 * null.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountLocalEntity(
    val anniversary: String? = null,
    var migrated: Boolean? = null
)
