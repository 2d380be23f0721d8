/*
 * Moshi-mapped holder for an optional TextItemBean list, null when absent.
 */
package app.renratec.bind.module.bind_lover.bean

import app.renratec.bind.framework.video.danmaku.notify.TextItemBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipPriceDescBean(
    val list: List<TextItemBean>? = null
) {
    companion object
}
