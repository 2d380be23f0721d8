/*
 * Holds the optional home-page update bubble settings parsed by Moshi, and turns the integer type
 * into display decisions through BubbleDisplayMode values.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass
import bubble.BubbleDisplayMode

/**
 * 首页更新气泡Bean
 */
@JsonClass(generateAdapter = true)
data class IndexUpdateBubbleBean (
    val big: IndexUpdateBubbleBigBean? = null,
    var mini: IndexUpdateBubbleMiniBean? = null,
    val defaultShowBig: Boolean? = null,
    val allowSwitch: Boolean? = null,
    val targetId: String? = null,
    val bigWidth: String? = null,
    val bigHeight: String? = null,
    val mid: String? = null,
    val type: Int = 0
) {
    /**
     * True for both the big-only mode and the mode that shows both forms.
     */
    fun isBigShown(): Boolean
            = type == BubbleDisplayMode.ONLY_BIG.value ||
            type == BubbleDisplayMode.BOTH.value

    /**
     * Only the mini-only mode counts.
     */
    fun isOnlyMini()
            = type == BubbleDisplayMode.ONLY_MINI.value
}
