/*
 * Holds one saved address as Moshi reads it from JSON; coordinates are kept as strings, and
 * AddressBeanJsonAdapter in this package decodes and encodes it.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id and rectify_name may be null or absent; every other property must be present and
 * non-null.
 */
@JsonClass(generateAdapter = true)
data class AddressBean(
    @Json(name = "id") val id: Int?,
    @Json(name = "tag_id") val tag_id: Int,
    @Json(name = "tag") val tag: String,
    @Json(name = "longitude") val longitude: String,
    @Json(name = "latitude") val latitude: String,
    @Json(name = "created") val created: Int,
    @Json(name = "rectify_name") val rectify_name: String?,
    @Json(name = "placeholder") val placeholder: String,
    @Json(name = "can_do") val can_do: String,
    @Json(name = "name") val name: String,
    @Json(name = "address") val address: String,
    @Json(name = "ios_img") val ios_img: String
)
