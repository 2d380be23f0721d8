package app.chat.obo

/**
 * 功能：表示网络时间读取结果。
 * 参数：
 * timestamp：网络时间戳。
 * source：取时来源。
 * synced：当前是否已同步网络时间。
 * 返回值：无。
 */
data class NetworkTimeGetTimestamp(
    val timestamp: Long,
    val source: String,
    val synced: Boolean,
)
