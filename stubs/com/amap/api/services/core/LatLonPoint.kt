// Stand-in for the AMap search SDK class com.amap.api.services.core.LatLonPoint.
package com.amap.api.services.core

data class LatLonPoint(
    val latitude: Double,
    val longitude: Double,
)
