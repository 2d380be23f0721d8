/*
 * Street payload with an optional primaryId defaulting to null and four required strings.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetSaveRequestStreet(
    val primaryId: Long? = null,
    val name: String,
    val longitude: String,
    val latitude: String,
    val third: String
)
