/*
 * Holds one footprint point with coordinates, an optional street, a draw type and a timestamp,
 * plus a mutable current-street flag.
 */
package app.renratec.bind.response

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionFootprintsResponse(
    val latitude: Double,
    val longitude: Double,
    val street: String? = null,
    val tag: Boolean = false,
    val drawType: String,
    val timestamp: Long,
    var isCurrentStreet: Boolean = false
) {
    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * 是否有街道轨迹
     */
    fun hasStreet(): Boolean {
        // A null or empty street gives false even when tag is true.
        return tag && street?.isNotEmpty() == true
    }
}
