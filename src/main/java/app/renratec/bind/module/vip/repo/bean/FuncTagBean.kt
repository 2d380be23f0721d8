/*
 * Holds one function tag's image links, action code, name and id, which Moshi maps to and from
 * JSON through a dedicated adapter.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuncTagBean(
    @Json(name = "img")
    val img: String,
    @Json(name = "action")
    val action: Int,
    @Json(name = "bigImg")
    val bigImg: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "tid")
    val tid: Int,
)
