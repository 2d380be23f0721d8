/*
 * Holds one tag entry read from JSON; the JSON key "id" maps to the tid property, and only click
 * may be null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuncTagResp(
    @Json(name = "img") val img: String,
    @Json(name = "action") val action: Int,
    @Json(name = "bigImg") val bigImg: String,
    @Json(name = "name") val name: String,
    @Json(name = "id") val tid: Int,
    @Json(name = "click") val click: ActionResp?,
)
