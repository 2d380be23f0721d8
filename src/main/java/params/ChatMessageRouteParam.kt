package params

/**
 * 聊天消息页路由参数。
 */
data class ChatMessageRouteParam(
    val msgId: String?,
    val autoPictureActionParams: String?,
    val shouldOpenAutoPicture: Boolean,
): PageParam
