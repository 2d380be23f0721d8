/*
 * Holds eleven mutable, nullable properties: five Strings such as msgId and chatId, a Long
 * sendTime, and five Int codes such as messageType and readStatus.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChatRelayResponse(
    public var msgId: String?,
    public var chatId: String?,
    public var sendTime: Long?,
    public var messageType: Int?,
    public var messageContent: String?,
    public var from: String?,
    public var to: String?,
    public var recallStatus: Int?,
    public var readStatus: Int?,
    public var toReceivedStatus: Int?,
    public var fromConfirmStatus: Int?,
)
