/*
 * One page of chat relay entries plus its paging counts.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatPageResponse(
val currentPage: Int,
val totalPage: Int,
val total: Int,
val list: List<ChatRelayResponse>)
