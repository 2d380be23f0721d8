/*
 * Immutable record of five required string fields, read from and written to JSON objects with the
 * same key names through Moshi.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MineLocationBean(
    @Json(name = "location") val location: String,
    @Json(name = "isp") val isp: String,
    @Json(name = "country") val country: String,
    @Json(name = "province") val province: String,
    @Json(name = "city") val city: String
)
