package app.chat.obo

import enums.FetchStatus

/**
 * 功能：表示拉取聊天消息完成后的状态。
 * 参数：
 * status：拉取状态。
 * loadedCount：加載完成後的消息數量。
 * hasMore：是否仍有更多消息可拉取。
 * attemptCount：当前补拉尝试次数。
 * 返回值：无。
 */
data class ChatMessageFetch(
    val status: FetchStatus,
    val loadedCount: Int,
    val hasMore: Boolean,
    val attemptCount: Int,
)
