/*
 * Mutable holder for an isShow flag and a current and a previous AMap LatLng, each with a default.
 */
package app.renratec.bind.response

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealTimeMoveConfigBean (
    var isShow : Boolean = false,
    var latLng : LatLng = LatLng(0.0,0.0),
    var lastLatLng : LatLng = LatLng(0.0,0.0)
)
