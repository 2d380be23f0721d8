/*
 * A Moshi-bound wrapper that reads the JSON key weatherInfo into weatherBean, with a default.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeatherChinaBean(
    @Json(name = "weatherInfo")
    val weatherBean: WeatherBean = WeatherBean(null, null)
)
