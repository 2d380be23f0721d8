/*
 * Response model whose fields all have defaults, so any of them may be absent from the JSON.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailySummaryAllResponse(
    val daysTogether: Long? = null,
    val arriveList: List<DailySummaryArriveItemResponse> = emptyList(),
    val recentSevenDays: List<DailySummaryRecentDayResponse> = emptyList()
)
