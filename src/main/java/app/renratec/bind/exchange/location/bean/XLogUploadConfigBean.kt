/*
 * Holds an optional day count and an optional date string; the date string is read from and
 * written to JSON under "xlogdate".
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class XLogUploadConfigBean(
    val numberOfDays:Int? = null,
    @Json(name = "xlogdate")
    val XLogDate:String? = null
)
