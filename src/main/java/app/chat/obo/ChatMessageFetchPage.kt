package app.chat.obo

import app.state2.ChatMessage

/**
 * 功能：表示一次拉取并转换完成的聊天消息分页结果。
 * 参数：
 * messages：按接口游标串联并转换完成的消息列表。
 * hasMore：接口返回的真实 has_more 字段。
 * 返回值：无。
 */
data class ChatMessageFetchPage(
    val messages: List<ChatMessage>,
    val hasMore: Boolean,
)
