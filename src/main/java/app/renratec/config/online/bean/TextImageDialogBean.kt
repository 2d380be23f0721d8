/*
 * Moshi model for a dialog payload that nests a text-and-image content object and a remote action;
 * every field may be null.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextImageDialogBean(
    @Json(name = "type") val type: String?,
    @Json(name = "tag") val tag: String?,
    @Json(name = "content") val content: TextImageDialogContentBean?,
    @Json(name = "action") val action: OnlineConfigRemoteActionRawBean?,
    @Json(name = "cancelText") val cancelText: String?,
)
