/*
 * Forwards locating, distance, coordinate conversion and region checks to AMapLocator, and one
 * world vector map switch directly to the map SDK's MapsInitializer. The object keeps no state of
 * its own, so each call's effect depends only on its target.
 */
package app.location

import app.location.model.CoordPoint
import app.location.model.LocationChangedInfo
import app.location.model.LocationErrorInfo
import location.types.CoordType
import location.types.LocationType
import geo.search.AMapLocator
import location.options.AmapLocationSetOption
import com.amap.api.maps.MapsInitializer

/** 定位相关功能的入口，全部委托给 [AMapLocator] */
object LocationHelper {

    /** The profile's needLoadWorldVectorMap: whether the map loads the world vector map outside China. */
    fun setNeedLoadWorldVectorMap(need: Boolean) {
        // This goes straight to MapsInitializer, unlike setWorldVectorMap, which routes through
        // AMapLocator instead.
        MapsInitializer.loadWorldVectorMap(need)
    }


    /**
     * Arguments are passed to AMapLocator.calculateDistance in the same order, so start latitude
     * and longitude come first, then end latitude and longitude.
     */
    fun distanceBetween(startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double): Double {
        return AMapLocator.calculateDistance(startLatitude, startLongitude, endLatitude, endLongitude)
    }

    fun convertCoordinate(latitude: Double, longitude: Double, coordType: CoordType): CoordPoint {
        return AMapLocator.convertCoordinate(latitude, longitude, coordType)
    }

    /**
     * Behaves the same as the stopLocating overload below when that overload is called with null.
     */
    fun stopLocating() {
        AMapLocator.stopLocating(null)
    }

    fun isInChina(latitude: Double, longitude: Double): Boolean {
        return AMapLocator.isInChina(latitude, longitude)
    }

    /**
     * Both callbacks are handed to AMapLocator.startListening, and this object keeps no reference
     * to either of them.
     */
    fun startLocating(
        locationType: LocationType?,
        onLocationChanged: (LocationChangedInfo) -> Unit,
        onLocationError: (LocationErrorInfo) -> Unit
    ) {
        AMapLocator.startListening(locationType, onLocationChanged, onLocationError)
    }

    fun setOptions(ibo: AmapLocationSetOption) {
        AMapLocator.setLocationOption(ibo)
    }

    /**
     * This differs from setNeedLoadWorldVectorMap because it goes through AMapLocator rather than
     * MapsInitializer.
     */
    fun setWorldVectorMap(isEnabled: Boolean) {
        AMapLocator.setWorldVectorMap(isEnabled)
    }

    fun requestLocation(locationType: LocationType?) {
        AMapLocator.requestLocation(locationType)
    }

    fun stopLocating(locationType: LocationType?) {
        AMapLocator.stopLocating(locationType)
    }
}
