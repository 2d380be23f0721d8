/*
 * Holds five required, non-null strings; each JSON key matches its property name, except smallImg,
 * which maps to small_img.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UseRecordDateBean(
    @Json(name = "ts")
    val ts: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "content")
    val content: String,
    @Json(name = "img")
    val img: String,
    @Json(name = "small_img")
    val smallImg: String
)
