package app.chat.obo

/**
 * 功能：表示一次聊天搜索分页拉取后的原始页结果。
 * 参数：
 * resultList：当前页结果。
 * nextSendTime：下一页线上翻页使用的发送时间游标。
 * hasMore：是否还有更多消息需要继续拉取。
 * 返回值：无。
 */
data class ChatMessageSearchPage(
    /**
     * 功能：接口返回的当前页结果。
     * 用途：供预拉缓存直接追加，避免重复请求同一页数据。
     */
    val resultList: List<ChatMessageSearch>,
    /**
     * 功能：下一页线上翻页游标。
     * 用途：继续沿着原始发送时间向前拉取历史消息。
     */
    val nextSendTime: Long?,
    /**
     * 功能：是否还有更多历史消息。
     * 用途：控制预拉缓存是否继续满页拉取。
     */
    val hasMore: Boolean,
)
