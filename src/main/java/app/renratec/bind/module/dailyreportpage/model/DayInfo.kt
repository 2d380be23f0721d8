/*
 * Moshi-mapped report row of nullable strings; data, unit and ratio can be reassigned after
 * parsing.
 */
package app.renratec.bind.module.dailyreportpage.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DayInfo(
    val type: String?,
    val dataDesc: String?,
    var data: String?,
    var unit: String?,
    val tag: String?,
    var ratio:String?
)
