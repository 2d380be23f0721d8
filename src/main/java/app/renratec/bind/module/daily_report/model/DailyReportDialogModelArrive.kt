/*
 * One arrival entry in the report's arrive list, with every field nullable and no defaults.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDialogModelArrive(
    val timeStr: String?,
    val street: String?,
    val isFirst: Boolean?,
    val isLast: Boolean?,
    val stay: Double?,
    val arrivalTime: Double?
)
