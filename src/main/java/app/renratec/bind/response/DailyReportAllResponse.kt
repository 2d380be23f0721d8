/*
 * Groups one day's report: anniversary data, four summary items of one shared type, and a list of
 * arrivals, each nullable so absent keys give null.
 */
package app.renratec.bind.response

import app.renratec.bind.intent.SummaryDataItemIntent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportAllResponse(
    val anniversary: DailyReportDialogModelAnniversary?, // 纪念日数据
    val sleep: SummaryDataItemIntent?,
    val step: SummaryDataItemIntent?,
    val playing: SummaryDataItemIntent?,
    val screen: SummaryDataItemIntent?,
    val arriveList: List<DailyReportDialogModelArrive>?, // 到达数据
)
