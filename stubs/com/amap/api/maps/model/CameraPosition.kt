// Stand-in for the AMap SDK class com.amap.api.maps.model.CameraPosition: where the map camera looks.
package com.amap.api.maps.model

data class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Float,
    @JvmField val tilt: Float,
    @JvmField val bearing: Float,
)
