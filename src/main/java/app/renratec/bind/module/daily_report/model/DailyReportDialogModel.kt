/*
 * Holds the sections of one daily report dialog; every field is nullable, and the adapter leaves
 * any section whose key is absent as null.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDialogModel(
    val anniversary: DailyReportDialogModelAnniversary?,
    val sleep: DailyReportDialogModelSleep?,
    val walk: DailyReportDialogModelWalk?,
    val play: DailyReportDialogModelPlay?,
    val screen: DailyReportDialogModelScreen?,
    val arrive: List<DailyReportDialogModelArrive>?
)
