/*
 * One page of activity log entries with paging counters; every field defaults to zero or an empty
 * list.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityLogResponse(
    val currentPage: Int = 0,
    val totalPage: Int = 0,
    val total: Int = 0,
    val list: List<ActivityLogItem> = emptyList(),
)
