// Stand-in for the AMap SDK class com.amap.api.maps.AMapUtils: great-circle distance between two points.
package com.amap.api.maps

import com.amap.api.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object AMapUtils {
    private const val EARTH_RADIUS_METERS = 6_371_008.8

    /** Haversine distance in meters. */
    @JvmStatic
    fun calculateLineDistance(start: LatLng, end: LatLng): Float {
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(end.longitude - start.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return (2 * EARTH_RADIUS_METERS * asin(sqrt(h.coerceIn(0.0, 1.0)))).toFloat()
    }
}
