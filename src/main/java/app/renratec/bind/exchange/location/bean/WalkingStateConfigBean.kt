/*
 * Holds a time and a step count, defaulting to 60 and 10.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WalkingStateConfigBean(
    val time: Int = 60,
    val stepCount: Int = 10
)
