/*
 * Wraps a WeatherBean under the key weatherInfo and defaults to WeatherBean(null, null, false)
 * when the key is missing.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeatherChinaBean(
    @Json(name = "weatherInfo") val weatherBean: WeatherBean = WeatherBean(null, null, false)
)
