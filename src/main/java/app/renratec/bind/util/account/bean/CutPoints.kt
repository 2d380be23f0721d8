/*
 * Holds a typed list of points and a draw type defaulting to "point".
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CutPoints(
    val type: String,
    val points: List<PointItem> = arrayListOf(),
    var drawType: String = "point",
) {
    companion object
}
