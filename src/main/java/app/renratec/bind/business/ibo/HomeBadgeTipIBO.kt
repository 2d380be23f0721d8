package app.renratec.bind.business.ibo

import com.squareup.moshi.JsonClass

/**
 * 节点文案
 */
@JsonClass(generateAdapter = true)
data class HomeBadgeTipIBO(
    // 文案
    val text: String,
    // 文案颜色
    val textColor: String?,
    // 文字背景颜色
    val backgroundColor: String?,
)
