/*
 * Bundles a chat's message list, both user ids, paging flags, partner typing text and version
 * counters.
 */
package app.state2

data class ChatMessageSnapshot(
    val messages: List<ChatMessage>,
    val selfUid: String,
    val partnerUid: String,
    val ready: Boolean,
    val partnerTypingMessage: String,
    val hasMoreHistory: Boolean,
    val hasMoreNewer: Boolean,
    val messageVersion: Long,
    val timelineVersion: Long,
)
