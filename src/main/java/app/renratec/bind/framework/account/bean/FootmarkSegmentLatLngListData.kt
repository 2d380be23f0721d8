/*
 * Holds two coordinate lists and a list of integer color values, each defaulting to empty when its
 * key is missing from the JSON.
 */
package app.renratec.bind.framework.account.bean

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkSegmentLatLngListData(
    val latLngList: List<LatLng> = emptyList(),
    val colorList: List<Int> = emptyList(),
    val watchPhoneList: List<LatLng> = emptyList(),
)
