/*
 * Moshi-serializable holder for an optional anniversary date kept as text.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAnniversaryEntity(
    val date: String? = null
)
