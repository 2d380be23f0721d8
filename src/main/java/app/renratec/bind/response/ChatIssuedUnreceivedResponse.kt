/*
 * Holds a chat id and its relay entries, both optional.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatIssuedUnreceivedResponse(
val chatId: String?,
val chatEntities: List<ChatRelayResponse>?)
