package location.options

import location.types.GeoLanguage
import location.types.LocationMode
import location.types.LocationType

/**
 * Every field is nullable, so a caller can set only the options it wants; the shown code gives no
 * defaults for the rest.
 */
data class AmapLocationSetOption(
    val locationType: LocationType?,
    val mode: LocationMode?,
    val interval: Long?,
    val priority: Int?,
    val scenario: Int?,
    val timeInterval: Int?,
    val distanceInterval: Int?,
    val singleLocationTimeout: Int?,
    val needAddress: Boolean?,
    val mockEnable: Boolean?,
    val onceLocation: Boolean?,
    val onceLocationLatest: Boolean?,
    val allowsBackgroundLocationUpdates: Boolean?,
    val locatingWithReGeocode: Boolean?,
    val reGeocodeLanguage: GeoLanguage?,
    val isOffset: Boolean?
)
