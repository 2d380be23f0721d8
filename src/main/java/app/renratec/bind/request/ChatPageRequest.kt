/*
 * Paging parameters for chat requests; omitted values default to page 1 of 50.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatPageRequest(
    var currentPage: Int = 1,
    var pageSize: Int = 50,
)
