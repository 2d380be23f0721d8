/*
 * Holds one chat message row. A new instance defaults to an outgoing message, with a fresh random
 * msgId, every status at MessageStatus.UNDONE and sendStatus at SENDING.
 */
package chat

import enums.MessageSendStatus
import enums.MessageStatus
import java.util.UUID

class ChatMessage(
    var id:Int? = null,
    var sendTime:Long? = 0L,
    var msgId:String = UUID.randomUUID().toString(),
    var messageType:Int? = 0,
    var messageContent:String? = "",
    var from:String? = "",
    var to:String? = "",
    var fromConfirmStatus:Int? = MessageStatus.UNDONE.value,
    var toReceivedStatus:Int? = MessageStatus.UNDONE.value,
    var readStatus:Int? = MessageStatus.UNDONE.value,
    var recallStatus:Int? = MessageStatus.UNDONE.value,
    var sendStatus:Int? = MessageSendStatus.SENDING.value){

    companion object
}
