package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * 文本卡片
 */
@JsonClass(generateAdapter = true)
data class TextItemResp(
    val type: Int? = null,
    val content: String? = null, //内容
    val click: ActionResp? = null
)
