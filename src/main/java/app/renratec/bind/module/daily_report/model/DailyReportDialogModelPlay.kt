/*
 * Play section holding three nullable, mutable text fields.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDialogModelPlay(
    var dataDesc: String?,
    var data: String?,
    var unit: String?
)
