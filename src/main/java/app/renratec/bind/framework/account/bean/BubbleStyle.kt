/*
 * Bubble styling settings; each property is a nullable String that defaults to null when absent.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BubbleStyle (
    // 气泡消息颜色
    val msgColor: String? = null,
    // 气泡背景颜色
    val bubbleColor: String? = null,
    // 气泡背景
    val backgroundUrl: String? = null,
    val selectedId: String? = null,
)
