package app.model2

import app.state2.ChatMessage

/**
 * One page of chat photos; nextSendTime plus nextMessageId form the cursor for the next page.
 */
data class ChatMessagePhotoPage(
    val messageList: List<ChatMessage>,
    val nextSendTime: Long,
    val nextMessageId: String,
    val hasMore: Boolean
)
