/*
 * Holds a config version and a list of items, read from the JSON keys ver and items.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoStartPlayConfigBean(
    @Json(name = "ver") val version: String?,
    @Json(name = "items") val items: List<VideoStartPlayConfigItemBean>?
){

    companion object
}
