/*
 * Holds two coordinate pairs and a similarity score, and calculateDistances turns them into two
 * distances stored in the mutable fields. One distance is estimated from the similarity, and the
 * other is the straight-line distance between the two points from AMapUtils.
 */
package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonClass

import com.amap.api.maps.model.LatLng

import geo.DistanceEstimator

@JsonClass(generateAdapter = true)
data class LocationDistanceBean(
    val latestLatitude: Double? = null,
    val latestLongitude: Double? = null,
    val previousLatitude: Double? = null,
    val previousLongitude: Double? = null,
    val similarity: Double? = null,
    var gpsComparisonDistance: Float? = null,
    var amapComparisonDistance: Float? = null,
) {
    /**
     * 计算两点距离
     */
    fun calculateDistances() {
        // A null similarity is passed as 0.0, and a null estimate from DistanceEstimator becomes
        // 0.0.
        val simpleCalculateDistance: Double =
            DistanceEstimator.fromSimilarity(similarity ?: 0.0) ?: 0.0
        // Missing coordinates become 0.0, so a point with a null latitude or longitude is measured
        // as if it sat at 0,0.
        val amapCalculateDistance =
            com.amap.api.maps.AMapUtils.calculateLineDistance(
                LatLng(
                    latestLatitude ?: 0.0,
                    latestLongitude ?: 0.0
                ),
                LatLng(
                    previousLatitude ?: 0.0,
                    previousLongitude ?: 0.0
                )
            )
        gpsComparisonDistance = simpleCalculateDistance.toFloat()
        amapComparisonDistance = amapCalculateDistance
    }
}
