/*
 * One page of feedback history: paging counts and entries, each defaulting when absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackHistoryResponse(
    val currentPage: Int = 0,
    val totalPage: Int = 0,
    val total: Int = 0,
    val list: List<FeedbackHistoryItem> = emptyList()
)
