// Stand-in for the AMap location SDK interface com.amap.api.location.AMapLocationListener.
package com.amap.api.location

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
