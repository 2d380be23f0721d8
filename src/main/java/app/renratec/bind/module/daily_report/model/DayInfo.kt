/*
 * One report entry held as strings; data, unit and ratio stay mutable after parsing.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DayInfo(
    val type: String?,
    val dataDesc: String?,
    var data: String?,
    var unit: String?,
    val tag: String?,
    var ratio: String?,
)
