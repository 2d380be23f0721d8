/*
 * Moshi model of a URL and a "tkn" token; both keys are required because neither field is
 * nullable.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RPCItemDataBean(
    @Json(name = "url") val url: String,
    @Json(name = "tkn") val token: String
)
