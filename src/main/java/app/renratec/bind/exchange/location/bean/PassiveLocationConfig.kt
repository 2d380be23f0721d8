/*
 * Settings holder that defaults to disabled, intervalSec 5 and filter "passive".
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PassiveLocationConfig(
    val enable: Boolean = false,
    val intervalSec: Int = 5,
    val filter: String = "passive"
)
