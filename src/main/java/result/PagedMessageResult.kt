package result

import chat.ChatMessage

/**
 * One page of a text-message search, newest first: the messages, the send time of the oldest
 * (null for an empty page; passed back as lastSendTime for the next page) and whether more follow.
 */
data class PagedMessageResult(
    val messages: List<ChatMessage>,
    val lastSendTime: Long?,
    val hasMore: Boolean,
)
