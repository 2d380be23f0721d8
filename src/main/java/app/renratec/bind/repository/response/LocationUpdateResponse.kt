/*
 * Holds one location update: own and partner locations, the partner's weather, and a receive time
 * defaulting to 0; the other fields default to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationUpdateResponse(
    val selfLocation: LocationInfoResponse? = null,
    @Json(name = "partnerLocation") val partnerLocation: LocationInfoResponse? = null,
    @Json(name = "partnerWeather") val partnerWeather: LocationWeatherResponse? = null,
    val receiveTime: Long = 0
)
