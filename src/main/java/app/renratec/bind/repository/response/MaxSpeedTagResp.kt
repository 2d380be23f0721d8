/*
 * A coordinate pair with two integer speed values, each defaulting to zero.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaxSpeedTagResp(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val speedKm: Int = 0,
    val speed: Int = 0
)
