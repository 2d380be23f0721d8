/*
 * Holds one date split into string parts; any field may be null.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDateModel(
    val date: String?,
    val year: String?,
    val month: String?,
    val day: String?,
    val week: String?,
)
