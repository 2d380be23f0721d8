package app.chat.obo

import app.state2.ChatMessage

/**
 * 功能：承载会话图片分页加载所需的消息列表和游标状态。
 * 参数：
 * messageList：直接可展示的图片消息列表。
 * nextSendTime：下一页拉取使用的发送时间游标。
 * nextMessageId：下一页拉取使用的消息 ID 游标。
 * hasMore：当前分页方向是否仍有更多消息。
 * 返回值：无。
 */
data class ChatMessageImagePage(
    val messageList: List<ChatMessage>,
    val nextSendTime: Long,
    val nextMessageId: String,
    val hasMore: Boolean,
)
