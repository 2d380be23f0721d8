package app.chat.obo

/**
 * 功能：表示表情面板点击后向聊天页发送的表情载荷。
 * 参数：
 * emojiId：接口返回的表情 ID。
 * emojiJson：Android emoji 资源映射 JSON；为空时不走原生 emoji 发送。
 * 返回值：无。
 */
data class EmojiSendPayload(
    val emojiId: String,
    val emojiJson: String,
)
