/*
 * Nullable JSON model whose absent keys fall back to empty strings, distance 0 and an empty
 * PointX, while an explicit JSON null still gives null; the key popularity_level maps to
 * popularityLevel.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentPoi(
    @Json(name = "addr")
    val addr: String? = "",
    @Json(name = "direction")
    val direction: String? = "",
    @Json(name = "distance")
    val distance: Int? = 0,
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "point")
    val point: PointX? = PointX(),
    @Json(name = "popularity_level")
    val popularityLevel: String? = "",
    @Json(name = "tag")
    val tag: String? = "",
    @Json(name = "uid")
    val uid: String? = ""
)
