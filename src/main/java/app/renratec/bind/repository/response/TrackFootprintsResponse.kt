/*
 * Holds one footprint on a track: position, street, a boolean tag, a draw type string and a
 * timestamp. None of these fields is nullable or has a default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackFootprintsResponse(
    val latitude: Double,
    val longitude: Double,
    val street: String,
    /**
     *是否是用户打的点
     */
    val tag: Boolean,
    /**
     * 停留 arrive 移动 move
     */
    val drawType: String,
    val timestamp: Long
)
