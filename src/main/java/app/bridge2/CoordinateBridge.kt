package app.bridge2

import enums.CoordinateSystem

import util.CoordinateConverter2

/**
 * Coordinate calls are handed straight to CoordinateConverter2.
 */
object CoordinateBridge {
    private val delegate: CoordinateConverter2 = CoordinateConverter2

    fun convertCoordinate(
        longitude: Double,
        latitude: Double,
        coordType: CoordinateSystem,
        needWgs84: Boolean
    ): Pair<Double, Double> = delegate.convertCoordinate(longitude, latitude, coordType, needWgs84)

    fun isValidCoordinate(longitude: Double?, latitude: Double?): Boolean = delegate.isValidCoordinate(longitude, latitude)
}
