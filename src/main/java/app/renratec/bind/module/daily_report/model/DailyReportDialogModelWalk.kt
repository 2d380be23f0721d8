/*
 * Nullable JSON record of dataDesc, data, unit and ratio strings, marked for Moshi adapter
 * generation.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDialogModelWalk(
    val dataDesc: String?,
    val data:String?,
    val unit: String?,
    val ratio: String?
)
