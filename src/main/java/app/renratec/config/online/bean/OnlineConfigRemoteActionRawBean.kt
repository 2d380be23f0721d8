/*
 * Moshi model for a remote action as it arrives in JSON, with a version read from "ver" and a list
 * of item models. Every field is nullable, so callers must check each one.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineConfigRemoteActionRawBean(
    @Json(name = "enable") val enable: Boolean?,
    @Json(name = "ver") val version: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "tag") val tag: String?,
    @Json(name = "items") val items: List<OnlineConfigRemoteActionItemRawBean>?,
    @Json(name = "icon") val icon: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "desc") val desc: String?,
    @Json(name = "flag") val flag: Boolean?,
    @Json(name = "mid") val mid: String?
)
