/*
 * Holds an optional x and y pair, both defaulting to null rather than zero.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointX(
    @Json(name = "x")
    val x: Double? = null,
    @Json(name = "y")
    val y: Double? = null
)
