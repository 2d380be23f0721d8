/*
 * Moshi-mapped daily report body: phone time, sleep time and lists of totals, day entries and
 * places, all nullable.
 */
package app.renratec.bind.module.dailyreportpage.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyReportDetailModel(
    val phoneTime: PhoneTime?,
    val sleepTime: SleepTime?,
    val dayTotalInfos:List<DayTotalInfo>?,
    val dayInfos:List<DayInfo>?,
    val placeList:List<PlaceInfo>?
)
