package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 自定 义 系统 通知 远程 服务端 发送 消息 bean 对象 定义
 *
 */
@JsonClass(generateAdapter = true)
data class SystemServerCustomNotifyMsgBean(
    val type: Int? = null,
    /** 消息 内容 */
    @Json(name = "text") val msg: String? = null,
    /** 消息 内容 语言 列表 配置 */
    val list: List<TextItemBean>? = null,
    val sound: String? = null,
    /** 暗黑 模式 语言 列表 配置 */
    val darkList: List<TextItemBean>? = null,
    /** 不是 VIP 用戶 语言 列表 配置 */
    val noVipList: List<TextItemBean>? = null,
    /** 暗黑 模式 不是 VIP 用戶 语言 列表 配置 */
    val noVipDarkList: List<TextItemBean>? = null,
    val mdType: String? = null
) {
    /**
     * Upper bound on lines for this notification text; only declared here.
     */
    companion object {
        const val MAX_LINES = 8
    }
}
