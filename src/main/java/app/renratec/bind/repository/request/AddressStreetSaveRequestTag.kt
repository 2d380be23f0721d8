/*
 * Tag payload: an optional primaryId defaulting to null plus a required name.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetSaveRequestTag(
    val primaryId: Long? = null,
    val name: String
)
