/*
 * Carries optional message ids, a Float readStatus and a chat id, all mutable.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChatReadResponse(
    public var msgIds: List<String>?,
    public var readStatus: Float?,
    public var chatId: String?
)
