package app.renratec.bind.response

import app.renratec.bind.exchange.config.operatingsystem.CustomOnlineConfigRemoteActionRawBean

import com.squareup.moshi.JsonClass

/**
 * 消息 内容 语言 列表 下的 文本 内容 项 实体 对象
 *
 */
@JsonClass(generateAdapter = true)
data class TextItemBean(
    val type: Int? = null,
    val content: String? = null,
    /**
     * 文本 样式
     */
    val textStyle: TextStyleBean? = null,
    /** 文本消息 点击 执行 的操作 */
    val click: CustomOnlineConfigRemoteActionRawBean? = null
) {

    /** 类型 是否 等于 0 */
    fun isTypeZero(): Boolean = type != null && type == 0

}
