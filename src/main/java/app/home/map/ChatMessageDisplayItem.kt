package app.home.map

import app.state2.ChatMessage
import app.renratec.bind.repository.response.ExtraTextContentResp
import app.renratec.bind.repository.response.TextItemResp

/**
 * UI 层消息展示模型
 *
 * 该模型只描述卡片如何显示，不包含数据库业务逻辑。
 */
data class ChatMessageDisplayItem(
    /**
     * 原始消息
     */
    val message: ChatMessage,

    /**
     * 是否为自己发送的消息
     */
    val isMe: Boolean,

    /**
     * 普通文本消息气泡颜色
     */
    val bubbleColor: String,

    /**
     * 普通文本颜色
     */
    val textColor: String,

    /**
     * 是否展示消息发送/已读状态图标
     */
    val showStatusIcon: Boolean,

    /**
     * 消息发送状态
     */
    val sendStatus: Int,

    /**
     * 消息已读状态
     */
    val readStatus: Int,

    /**
     * 是否展示消息时间
     */
    val showMessageTime: Boolean,

    /**
     * 语义化时间文案
     */
    val semanticDateText: String,

    /**
     * 标准化时间文案
     */
    val standardTimeText: String,

    /**
     * 系统消息已解析的文本内容。
     */
    val systemMessageTextItems: List<TextItemResp>,

    /**
     * 行程卡片缩略图路径
     */
    val tripThumbnailPath: String,

    /**
     * 行程卡片类型图标路径或图标名
     */
    val tripIcon: String,

    /**
     * 行程卡片标题文字
     */
    val tripDisplayText: String,

    /**
     * 行程卡片指标列表
     */
    val tripMetrics: List<ExtraTextContentResp>,

    /**
     * 功能卡片图标路径或图标名
     */
    val featureIcon: String,

    /**
     * 功能卡片文字
     */
    val featureDisplayText: String,

    /**
     * 功能图标是否是远程 URL
     */
    val featureIconIsUrl: Boolean,

    /**
     * 功能图标渲染滤镜，可为空
     */
    val featureIconFilterColor: String?,

    /**
     * 照片缩略图片路径
     */
    val photoThumbnailPath: String,

    /**
     * 照片展示高度
     */
    val photoDisplayHeight: String
)
