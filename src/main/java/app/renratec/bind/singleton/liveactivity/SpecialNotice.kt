/*
 * Holds a notice's title and content, both defaulting to empty; isBlank is true only when both are
 * empty.
 */
package app.renratec.bind.singleton.liveactivity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecialNotice(

    val title: String = "",

    val content: String = "",
) {
    // 是否为空结构体
    fun isBlank(): Boolean {
        return title.isEmpty() && content.isEmpty()
    }
}
