/*
 * Holds the chat theme: an optional bubble style for each side, a flag and a selected id, with
 * equality that compares only each side's bubble color, message color and background URL.
 */
package app.renratec.bind.module.chat.bean

import app.renratec.bind.framework.account.bean.BubbleStyle

import com.squareup.moshi.JsonClass

/**
 * 主题配置
 */
@JsonClass(generateAdapter = true)
class ThemeConfigBean(
    val mineThemeConfig: BubbleStyle? = null,
    val loverThemeConfig: BubbleStyle? = null,
    val isUseNewVersion:Boolean?=false,
    val selectedId: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other !is ThemeConfigBean) return false
        // A null style on both sides compares equal because each safe call yields null, and
        // isUseNewVersion and selectedId never affect the result.
        return this.mineThemeConfig?.bubbleColor == other.mineThemeConfig?.bubbleColor
                && this.mineThemeConfig?.msgColor == other.mineThemeConfig?.msgColor
                && this.mineThemeConfig?.backgroundUrl == other.mineThemeConfig?.backgroundUrl
                && this.loverThemeConfig?.bubbleColor == other.loverThemeConfig?.bubbleColor
                && this.loverThemeConfig?.msgColor == other.loverThemeConfig?.msgColor
                && this.loverThemeConfig?.backgroundUrl == other.loverThemeConfig?.backgroundUrl
    }
}
