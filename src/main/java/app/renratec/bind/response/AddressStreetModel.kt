package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 街道
 */
@JsonClass(generateAdapter = true)
data class AddressStreetModel(
    val id: Int? = null,
    val name: String? = null,
    val longitude: String? = null,
    val latitude: String? = null,
    val placeholder: String? = null
)
