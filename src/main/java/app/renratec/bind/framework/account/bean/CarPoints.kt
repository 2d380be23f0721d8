/*
 * An index plus a list of point items, read and written by a generated Moshi adapter.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarPoints(
    val index: Int,
    val points: List<PointItem> = mutableListOf(),
)
