/*
 * Holds a time window in seconds, 60 when absent.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class TimeWindowBean(
    val timeWindowSec: Int = 60 // 默认60秒
)
