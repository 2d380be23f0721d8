/*
 * One page of relayed chats, with the current page, the page count and the total count.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatPageResponse(
    val currentPage: Int,
    val totalPage: Int,
    val total: Int,
    val list: List<ChatRelayResponse>,
)
