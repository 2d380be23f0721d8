/*
 * Groups a day's phone and sleep times with lists of totals, entries and places; all of them are
 * nullable.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDetailModel(
    val phoneTime: PhoneTime?,
    val sleepTime: SleepTime?,
    val dayTotalInfos: List<DayTotalInfo>?,
    val dayInfos: List<DayInfo>?,
    val placeList: List<PlaceInfo>?,
)
