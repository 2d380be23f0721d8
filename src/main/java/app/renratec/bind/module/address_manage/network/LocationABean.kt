/*
 * Holds one location record as read from JSON, mapping each property to its JSON key, with
 * aoi_type becoming aoiType.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi code generation pairs this class with LocationABeanJsonAdapter, and locate falls back to
 * an empty list when its key is absent.
 */
@JsonClass(generateAdapter = true)
data class LocationABean(
    @Json(name = "road") val road: String?,
    @Json(name = "streetNumber") val streetNumber: String?,
    @Json(name = "address") val address: String,
    @Json(name = "street") val street: String,
    @Json(name = "locate") val locate: List<String> = emptyList(),
    @Json(name = "city") val city: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "adCode") val adCode: String?,
    @Json(name = "aoi_type") val aoiType: String?,
    @Json(name = "name") val name: String,
    @Json(name = "longitude") val longitude: String,
    @Json(name = "latitude") val latitude: String
)
