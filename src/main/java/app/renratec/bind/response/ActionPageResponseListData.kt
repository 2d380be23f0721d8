/*
 * One entry of an ActionPageResponse list, made of five strings that must all be present and
 * non-null when parsed.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionPageResponseListData(
    @Json(name = "ts")
    val ts:String,
    @Json(name = "title")
    val title:String,
    @Json(name = "content")
    val content:String,
    @Json(name = "img")
    val img:String,
    @Json(name = "smallImg")
    val smallImg:String
)
