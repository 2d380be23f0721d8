package app.state2

import enums.MessageChangeType

// 消息变更结构：统一携带变更类型、消息 ID 列表、以及时间线版本。
data class ChatMessageChange(
    val type: MessageChangeType,
    val messageIds: List<String>,
    val timelineVersion: Long
)
