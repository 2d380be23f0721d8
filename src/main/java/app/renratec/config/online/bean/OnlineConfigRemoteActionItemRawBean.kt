/*
 * Moshi model for one item of a remote action; every field is nullable, so missing JSON keys parse
 * to null.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineConfigRemoteActionItemRawBean(
    @Json(name = "type") val type: String?,
    @Json(name = "data") val data: String?,
    @Json(name = "tag") val tag: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "delay") val delay: Long?
)
