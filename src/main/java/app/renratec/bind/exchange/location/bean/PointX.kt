package app.renratec.bind.exchange.location.bean

import moshi.Json
import moshi.JsonClass

/**
 * Both coordinates default to null, so a missing point key gives PointX with x and y null.
 */
@JsonClass(generateAdapter = true)
data class PointX(
    @Json(name = "x")
    val x: Double? = null,
    @Json(name = "y")
    val y: Double? = null
)
