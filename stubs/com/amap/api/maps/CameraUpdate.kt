// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdate: a change of the camera, applied by
// AMap.moveCamera / animateCamera.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)
