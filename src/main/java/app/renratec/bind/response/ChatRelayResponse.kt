/*
 * Holds one chat message record from JSON; every property is nullable and has no default, so any
 * key missing from the JSON becomes null.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRelayResponse(
    var msgId: String?,
    var chatId: String?,
    var sendTime: Long?,
    var messageType: Int?,
    var messageContent: String?,
    var from: String?,
    var to: String?,
    var recallStatus: Int?,
    var readStatus: Int?,
    var toReceivedStatus: Int?,
    var fromConfirmStatus: Int?,
)
