// Stand-in for the AMap SDK class com.amap.api.maps.model.LatLng (the AMap SDK is not served by Maven
// Central): a latitude/longitude pair in the map's coordinate system.
package com.amap.api.maps.model

data class LatLng(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
)
