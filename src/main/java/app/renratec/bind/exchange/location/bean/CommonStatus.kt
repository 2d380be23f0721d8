/*
 * Holds four nullable status values that default to null; the JSON key "statusTime" fills time,
 * and the other keys match their property names.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class CommonStatus(
    @Json(name = "statusTime") open val time: Long? = null,
    open var timezone: String? = null,
    open var initiateRequestReason: String? = null,
    open var brightness: Int? = null,
)
