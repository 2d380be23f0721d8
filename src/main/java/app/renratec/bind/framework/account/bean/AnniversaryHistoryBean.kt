/*
 * Holds an anniversary history summary parsed from JSON: four integer counters that default to
 * zero and a mutable list of per-date history items that is empty by default.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnniversaryHistoryBean(
    @Json(name = "total") var total: Int = 0,
    @Json(name = "anniversary") var anniversary: Int = 0,
    @Json(name = "videoDuration") var videoDuration: Int = 0,
    @Json(name = "meetingCount") var meetingCount: Int = 0,
    @Json(name = "list") val list: MutableList<AnniversaryHistoryItemBean> = ArrayList(),
)
