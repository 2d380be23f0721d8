/*
 * Holds one location point as parsed from JSON. Every property has a default, so any key may be
 * missing. speed, isCarPoint and both indexes stay mutable after parsing.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointItemResp (
    val locationId: Long? = null,
    val arrivalTime: Long? = null,
    val longitude: Double? = null,
    val latitude: Double? = null,
    var speed: Float? = null,
    val moveStatus: String? = null,
    val aoiTag: String? = null,
    val step: Int? = null,
    val watch: Int? = null,
    val traffic: String? = null,
    var isCarPoint: Boolean = false,
    // 在轨迹中的原始索引
    var startIndex: Int = -1,
    // 在数组中的调试索引
    var debugIndex: Int = -1,
){
}
