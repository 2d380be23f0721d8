/*
 * Holds two non-null settings; missing JSON keys give intervalSec 300 and mode 1.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ContinuousLocationBean(
    @Json(name = "interval_seconds") var intervalSec: Long = 300,
    @Json(name = "mode") var mode: Int = 1,
)
