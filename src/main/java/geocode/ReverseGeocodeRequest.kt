/*
 * Carries the inputs of a reverse geocoding lookup: a point, its coordinate system, a result
 * language and a result limit.
 */
package geocode

import enums.CoordinateSystem

data class ReverseGeocodeRequest(
    val longitude: Double,
    val latitude: Double,
    val coordType: CoordinateSystem,
    val language: String,
    val maxResults: Int,
) {
    override fun toString(): String =
        "SystemRegeoReverseGeocodeIBO(longitude=$longitude, latitude=$latitude, coordType=$coordType, language=$language, maxResults=$maxResults)"
}
