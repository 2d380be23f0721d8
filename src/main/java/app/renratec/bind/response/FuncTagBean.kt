/*
 * Describes one function tag from JSON: image, big image, name, an action code, the JSON id stored
 * as tid, and an optional click action.
 */
package app.renratec.bind.response

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuncTagBean(
    @Json(name = "img") val img: String,
    @Json(name = "action") val action: Int,
    @Json(name = "bigImg") val bigImg: String,
    @Json(name = "name") val name: String,
    @Json(name = "id") val tid: Int,
    @Json(name = "click") val click: OnlineOperatorPolicyConfigActionBean?,
)
