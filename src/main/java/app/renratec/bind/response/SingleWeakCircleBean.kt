/*
 * Carries a show flag, a LatLng position and a radius, each defaulted when absent.
 */
package app.renratec.bind.response

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SingleWeakCircleBean (
    val isShow: Boolean = false,
    val position: LatLng = LatLng(0.0, 0.0),
    val radius: Double = 0.0
)
