package result

import chat.ChatMessage

/**
 * One page of a conversation's image messages read by cursor: the messages, the cursor to pass
 * for the next page (unchanged when the page is empty) and whether more rows follow.
 */
data class MessagePageResult(
    val messages: List<ChatMessage>,
    val nextCursorSendTime: Long,
    val nextCursorMessageId: String,
    val hasMore: Boolean,
)
