/*
 * Moshi model for a dialog's nullable text and its image URL, which is read from "img".
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextImageDialogContentBean(
    @Json(name = "text") val text: String?,
    @Json(name = "img") val imageUrl: String?,
)
