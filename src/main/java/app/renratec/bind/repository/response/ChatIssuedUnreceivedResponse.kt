/*
 * Holds a chat id and its relayed chat entities, either possibly null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatIssuedUnreceivedResponse(
    val chatId: String?,
    val chatEntities: List<ChatRelayResponse>?,
)
