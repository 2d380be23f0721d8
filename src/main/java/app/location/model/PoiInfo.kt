/*
 * Describes one point of interest; either coordinate may be null.
 */
package app.location.model

class PoiInfo(
    val name: String,
    val district: String,
    val address: String,
    val latitude: Double?,
    val longitude: Double?
)
