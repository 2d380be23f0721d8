package app.model2

import app.state2.ChatMessage

/**
 * Photo window around anchorIndex, with separate send-time and message-id cursors for paging older
 * and newer.
 */
data class ChatMessagePhotoWindow(
    val messageList: List<ChatMessage>,
    val anchorIndex: Int,
    val olderCursorSendTime: Long,
    val olderCursorMessageId: String,
    val newerCursorSendTime: Long,
    val newerCursorMessageId: String,
    val hasMoreOlder: Boolean,
    val hasMoreNewer: Boolean
)
