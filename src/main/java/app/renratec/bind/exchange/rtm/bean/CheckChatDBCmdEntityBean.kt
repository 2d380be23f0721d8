/*
 * Carries one chat message row as a JSON-serialisable bean with a Moshi-generated adapter;
 * fromEntity copies a ChatMessageEntity into it.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonClass
import chatdb.ChatMessageEntity

@JsonClass(generateAdapter = true)
data class CheckChatDBCmdEntityBean(
    var id: Int?=null, //消息 id
    var sendTime: Long?=0,  //发送时间
    var msgId: String = "",  //消息id
    var messageType: Int?=0,  //消息类型
    var messageContent: String?="", //消息内容
    var from: String?="",  //发送
    var to: String?=""  , //接收方
    var fromConfirmStatus:Int?,
    var toReceivedStatus:Int?,
    var readStatus:Int?,
    var recallStatus:Int?,
    var sendStatus:Int?,

   ) {

    companion object {
        /**
         * Null sendTime and messageType become 0, and null messageContent, from and to become "";
         * id, msgId and the five status fields are copied unchanged.
         */
        fun fromEntity(entity: ChatMessageEntity): CheckChatDBCmdEntityBean {
            return CheckChatDBCmdEntityBean(
                entity.id,
                entity.sendTime ?: 0,
                entity.msgId,
                entity.messageType ?: 0,
                entity.messageContent ?: "",
                entity.from ?: "",
                entity.to ?: "",
                entity.fromConfirmStatus,
                entity.toReceivedStatus,
                entity.readStatus,
                entity.recallStatus,
                entity.sendStatus
            )
        }
    }
}
