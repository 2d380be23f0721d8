/*
 * Holds one reverse geocoding result for Moshi to read from JSON, with every property nullable and
 * given a default.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaiduGeoReverseGeoResultBean(
    @Json(name = "addressComponent")
    val addressDetail: AddressDetail? = AddressDetail(),

    @Json(name = "business")
    val business: String? = "",

    @Json(name = "business_info")
    val businessInfo: List<BusinessInfo>? = listOf(),

    @Json(name = "cityCode")
    val cityCode: Int? = 0,

    @Json(name = "edz")
    val edz: Edz? = Edz(),

    @Json(name = "formatted_address")
    val formattedAddress: String? = "",

    @Json(name = "formatted_address_poi")
    val formattedAddressPoi: String? = "",

    @Json(name = "location")
    val location: LocationX? = LocationX(),

    @Json(name = "poiRegions")
    val poiRegions: List<Any?>? = listOf(),

    @Json(name = "pois")
    val pois: List<Poi>? = listOf(),

    @Json(name = "roads")
    val roads: List<Road>? = listOf(),

    @Json(name = "sematic_description")
    val sematicDescription: String? = ""
)
