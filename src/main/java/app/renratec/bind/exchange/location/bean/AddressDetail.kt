/*
 * Holds one address record decoded from JSON. Each field is mapped to a snake_case key through
 * @Json, and every property is nullable with a default of null, so a payload may omit any key and
 * still produce an instance.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use AddressDetailJsonAdapter instead of reflection, and that
 * adapter reads and writes exactly these fifteen properties.
 */
@JsonClass(generateAdapter = true)
data class AddressDetail(
    @Json(name = "adcode")
    val adcode: String? = null,
    @Json(name = "city")
    val city: String? = null,
    @Json(name = "city_level")
    val cityLevel: Int? = null,
    @Json(name = "country")
    val country: String? = null,
    @Json(name = "country_code")
    val countryCode: Int? = null,
    @Json(name = "country_code_iso")
    val countryCodeIso: String? = null,
    @Json(name = "country_code_iso2")
    val countryCodeIso2: String? = null,
    @Json(name = "direction")
    val direction: String? = null,
    @Json(name = "distance")
    val distance: String? = null,
    @Json(name = "district")
    val district: String? = null,
    @Json(name = "province")
    val province: String? = null,
    @Json(name = "street")
    val street: String? = null,
    @Json(name = "street_number")
    val streetNumber: String? = null,
    @Json(name = "town")
    val town: String? = null,
    @Json(name = "town_code")
    val townCode: String? = null
)
