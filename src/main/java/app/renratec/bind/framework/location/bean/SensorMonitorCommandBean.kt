/*
 * Command carrying one type string, which is defaulted when JSON omits it.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SensorMonitorCommandBean(
    val type: String = "",
)
