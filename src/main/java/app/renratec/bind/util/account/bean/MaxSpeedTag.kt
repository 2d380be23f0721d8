/*
 * Holds a map position with two speed values, each defaulting when JSON omits it.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass
import com.amap.api.maps.model.LatLng

@JsonClass(generateAdapter = true)
data class MaxSpeedTag(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val speedKm: Int = 0,
    val speed: Int = 0
) {
    /**
     * LatLng takes latitude first, the reverse of the field order.
     */
    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }
}
