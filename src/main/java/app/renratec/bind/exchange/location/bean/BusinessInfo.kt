/*
 * Holds five nullable, Moshi-mapped properties with non-null defaults; a missing JSON key gets its
 * default, while an explicit JSON null stays null.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessInfo(
    @Json(name = "adcode") val adcode: Int? = 0,
    @Json(name = "direction") val direction: String? = "",
    @Json(name = "distance") val distance: Int? = 0,
    @Json(name = "location") val location: LocationX? = LocationX(),
    @Json(name = "name") val name: String? = ""
)
