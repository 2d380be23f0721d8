/*
 * Arrival point with string coordinates, a place name, an optional tag and two indexes.
 */
package app.renratec.bind.framework.account.bean

import com.amap.api.maps.model.LatLng

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootMarkArrivePoint(
    var longitude:String?="0",
    var latitude:String?="0",
    var locationName:String? = "",
    val tag:Boolean? =false,
    val index:Int = 0,
    val leaveIndex:Int = 0,
) {
    /**
     * Computed once at construction, so later coordinate changes leave it stale; non-numeric text
     * throws NumberFormatException.
     */
    val latLng = LatLng(latitude?.toDouble() ?: 0.0, longitude?.toDouble() ?: 0.0)

    val isTag:Boolean get() = tag == true
}
