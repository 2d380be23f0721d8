/*
 * Models one chat message with ids, send time, integer type and status codes, and one nullable
 * field per content kind.
 */
package app.state2

import app.renratec.bind.store.state.ArriveLeaveContent
import app.renratec.bind.store.state.CustomContent
import app.renratec.bind.store.state.ImageContent
import app.renratec.bind.store.state.PhotoCollageContent
import app.renratec.bind.store.state.SystemNotifyContent
import app.renratec.bind.store.state.VoiceContent

/**
 * sendStatus and isShowMessageTime are var, and data class equality and hashCode include them, so
 * mutating them changes how stored copies compare.
 */
data class ChatMessage(
    val msgId: String,
    val from: String,
    val to: String,
    val sendTime: Long,
    val messageType: Int,
    val readStatus: Int,
    val recallStatus: Int,
    var sendStatus: Int,
    var isShowMessageTime: Boolean,
    val text: String?,
    val image: ImageContent?,
    val voice: VoiceContent?,
    val systemNotify: SystemNotifyContent?,
    val arriveLeave: ArriveLeaveContent?,
    val custom: CustomContent?,
    val photoCollage: PhotoCollageContent?,
)
