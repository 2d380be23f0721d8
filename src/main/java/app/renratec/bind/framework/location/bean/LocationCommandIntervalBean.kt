/*
 * Interval command carrying a required Int interval and a result flag.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocationCommandIntervalBean(
    val interval: Int,
    result: Boolean
) : SwitchCommandBean(result)
