/*
 * Holds weather text and a temperature, which may be null, and a rain map flag that defaults to
 * false.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeatherBean(
    @Json(name = "weather") val weather: String?,
    @Json(name = "temperature") val temperature: Double?,
    @Json(name = "rainyMapSwitch") var rainyMapSwitch: Boolean = false
)
