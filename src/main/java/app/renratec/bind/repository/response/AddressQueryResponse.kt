/*
 * Address lookup result whose address is read from the formattedAddress key; only primaryId has a
 * default, and the other seven properties are required.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressQueryResponse(
    val primaryId: String? = null,
    val name: String,
    @Json(name = "formattedAddress") val address: String,
    val longitude: String,
    val latitude: String,
    val distance: Int,
    val type: Int,
    val third: String,
)
