/*
 * Holds one entry of a remote action as read from JSON: eight nullable fields, each bound by @Json
 * to a key of the same name, all defaulting to null so any key may be missing from the input.
 */
package app.renratec.bind.exchange.config.operatingsystem

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomOnlineConfigRemoteActionItemRawBean(
    @Json(name = "type")
    val type: String? = null,

    @Json(name = "data")
    val data: String? = null,

    @Json(name = "tag")
    val tag: String? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "delay")
    val delay: Long? = null,

    @Json(name = "actionType")
    val actionType: String? = null,

    @Json(name = "actionData")
    val actionData: String? = null,

    @Json(name = "actionParams")
    val actionParams: String? = null
)
