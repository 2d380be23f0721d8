/*
 * Moshi model holding a nullable text and an image URL read from the "img" key.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyTextDownloadImageContentBean(
    @Json(name = "text") val text: String?,
    @Json(name = "img") val imageUrl: String?,
)
