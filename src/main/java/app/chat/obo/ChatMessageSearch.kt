package app.chat.obo

/**
 * 功能：聊天搜索需要的轻量拉取数据对象。
 * 参数：
 * msgId：消息ID。
 * text：用于搜索和预览的文本。
 * sendTime：服务端发送时间。
 * isMe：是否为当前账号发出的消息。
 * 返回值：无。
 */
data class ChatMessageSearch(
    /**
     * 功能：消息ID。
     * 用途：保证同一会话内的搜索结果可稳定区分和缓存。
     */
    var msgId: String,
    /**
     * 功能：搜索文本。
     * 用途：展示关键词上下文并参与本地过滤。
     */
    var text: String,
    /**
     * 功能：发送时间。
     * 用途：按原消息顺序保留结果，并作为后续分页游标。
     */
    var sendTime: Long,
    /**
     * 功能：当前账号标记。
     * 用途：区分自己和对方发送过的同名内容。
     */
    var isMe: Boolean,
)
