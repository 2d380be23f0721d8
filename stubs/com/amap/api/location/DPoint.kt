// Stand-in for the AMap location SDK class com.amap.api.location.DPoint: a latitude/longitude pair.
package com.amap.api.location

data class DPoint(
    val latitude: Double,
    val longitude: Double,
)
