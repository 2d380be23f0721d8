/*
 * Pairs a latitude and longitude with a float distance as one immutable value.
 */
package location.options

class GeoPoint(
    val latitude: Double,
    val longitude: Double,
    val distance: Float
)
