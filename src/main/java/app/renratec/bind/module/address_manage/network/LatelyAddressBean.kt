/*
 * Holds one lately_address entry: a name, longitude and latitude as strings, all three required
 * and non-null.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatelyAddressBean(
    @Json(name = "longitude") val longitude: String,
    @Json(name = "latitude") val latitude: String,
    @Json(name = "name") val name: String
)
