/*
 * Moshi-mapped date parts of a daily report, each a nullable string.
 */
package app.renratec.bind.module.dailyreportpage.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDateModel(
    val date: String?,
    val year: String?,
    val month: String?,
    val day: String?,
    val week: String?
)
