/*
 * Paging request whose page defaults to 1 and size to 20.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetHistoryRequest(
    var currentPage: Int = 1,
    var pageSize: Int = 20
)
