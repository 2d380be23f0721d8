/*
 * Pairs self and partner locations with the partner's weather for JSON. Only dataUpdatedFlag is
 * non-null, defaulting to 0.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationUpdateEntity(
    val selfLocation: LocationInfoEntity? = null,
    val partnerLocation: LocationInfoEntity? = null,
    val partnerWeather: LocationWeatherEntity? = null,
    val dataUpdatedFlag: Long = 0,
    val receiveTime: Long? = null
)
