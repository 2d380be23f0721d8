package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 文本 样式
 *
 */
@JsonClass(generateAdapter = true)
data class TextStyleBean(
    /** 文本 颜色 */
    val color: String = "#03A9F4",
    /**
     * 样式 0.默认
     */
    val style: Int = 0,
    /** 文本 大小 */
    val size: Int = 20,
    /** 是否 显示 下划线 */
    val underLine: Boolean = false,
    /** 是否 显示 删除线 */
    val strikethrough: Boolean = false
) {
}
