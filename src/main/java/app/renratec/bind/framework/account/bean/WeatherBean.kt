package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 天气bean类
 */
@JsonClass(generateAdapter = true)
data class WeatherBean(
    @Json(name = "weather") val weather: String?,
    @Json(name = "temperature") val temperature: Double?
)
