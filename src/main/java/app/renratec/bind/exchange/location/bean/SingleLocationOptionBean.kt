/*
 * Mutable location option settings serialized by a generated Moshi adapter. JSON keys equal the
 * property names except compensateReason, which uses compensatereason, and only validityPeriod and
 * compensateReason accept null.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SingleLocationOptionBean(
    @Json(name = "source")
    var source: String = "amap",
    @Json(name = "mode")
    var mode: Int = 1,
    @Json(name = "extraParam")
    var extraParam: String = "",
    @Json(name = "version")
    var version: String = "",
    @Json(name = "validityPeriod")
    var validityPeriod: Int? = 120,
    @Json(name = "interval")
    var interval: Long = 1000,
    @Json(name = "compensatereason")
    var compensateReason: String? = ""
)
