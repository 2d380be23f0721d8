/*
 * Anniversary section whose defaults of 0, 0 and false apply only when a constructor argument is
 * omitted.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDialogModelAnniversary(
    var startAt: Long? = 0,
    var diffDays: Int? = 0,
    var set: Boolean? = false,
)
