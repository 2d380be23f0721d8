// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocation: one location fix, or an
// error (errorCode != 0), from the stand-in location client.
package com.amap.api.location

import android.location.Location

class AMapLocation(location: Location) : Location(location) {
    var errorCode: Int = 0
    var errorInfo: String? = null
    var locationType: Int = 0
    var locationDetail: String? = null
    var address: String? = null

    companion object {
        const val LOCATION_SUCCESS = 0
        const val ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12
        const val ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14
        const val LOCATION_TYPE_GPS = 1
        const val LOCATION_TYPE_SAME_REQ = 2
        const val LOCATION_TYPE_WIFI = 5
        const val LOCATION_TYPE_CELL = 6
    }
}
