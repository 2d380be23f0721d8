package app.chat.obo

import app.state2.ChatMessage

/**
 * 功能：承载定位用的锚点图片窗口结果。
 * 参数：
 * messageList：锚点前后窗口内的图片消息列表。
 * anchorIndex：锚点在消息列表中的下标。
 * olderCursorSendTime：继续上翻使用的发送时间游标。
 * olderCursorMessageId：继续上翻使用的消息 ID 游标。
 * newerCursorSendTime：继续下翻使用的发送时间游标。
 * newerCursorMessageId：继续下翻使用的消息 ID 游标。
 * hasMoreOlder：当前锚点之前是否可能还有更多图片。
 * hasMoreNewer：当前锚点之后是否可能还有更多图片。
 * 返回值：无。
 */
data class ChatMessageImageWindow(
    val messageList: List<ChatMessage>,
    val anchorIndex: Int,
    val olderCursorSendTime: Long,
    val olderCursorMessageId: String,
    val newerCursorSendTime: Long,
    val newerCursorMessageId: String,
    val hasMoreOlder: Boolean,
    val hasMoreNewer: Boolean,
)
