/*
 * A page of meeting history: counters plus the item list, zero or empty by default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetHistoryResponse(
    var total: Int = 0,
    var totalPage: Int = 0,
    var currentPage: Int = 0,
    var list: MutableList<MeetHistoryItemResponse> = mutableListOf()
)
