package app.location.model

/** A latitude/longitude pair, as returned by coordinate conversion (AMapLocator.convertCoordinate). */
data class CoordPoint(
    val latitude: Double,
    val longitude: Double,
)
