/*
 * Holds a point with longitude, latitude and two speed values, all defaulting to zero.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaxSpeedTag(val longitude: Double = 0.0,
                       val latitude: Double = 0.0,
                       val speedKm: Int = 0,
                       val speed: Int = 0
)
