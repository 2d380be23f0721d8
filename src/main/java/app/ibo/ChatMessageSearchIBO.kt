package app.ibo

/**
 * 聊天记录搜索请求参数
 *
 * @property selfUid 当前用户 uid
 * @property partnerUid 对方用户 uid
 * @property keyword 搜索关键词
 * @property selectedDateStartTime 选中日期的开始时间
 * @property selectedDateEndTime 选中日期的结束时间
 * @property lastSendTime 上一批结果最后一条消息时间
 * @property pageSize 单次返回数量
 */
data class ChatMessageSearchIBO(
    val selfUid: String,
    val partnerUid: String,
    val keyword: String,
    val selectedDateStartTime: Long?,
    val selectedDateEndTime: Long?,
    val lastSendTime: Long?,
    val pageSize: Int
)
