package theme

import app.renratec.bind.module.main.view.activity.MainChatConfig
import state.FeatureStateHolder
import util.ColorParser

/**
 * The View generation's chat theme, read from the app's chat theme state (the theme of both partners that
 * ChatThemeBusinessImpl keeps): whether a background is set, its path, the bubble colours, and which preset shows.
 */
object ThemeManager {

    private val presets
        get() = listOf(
            MainChatConfig.defaultConfig,
            MainChatConfig.roseConfig,
            MainChatConfig.bearConfig,
            MainChatConfig.catConfig,
            MainChatConfig.seaConfig
        )

    fun isEnabled(): Boolean = getBgPath().isNotBlank()

    fun getBgPath(): String = FeatureStateHolder.getState().bgPath

    fun getMyBubbleColor(): String = ColorParser.resolveColorName(FeatureStateHolder.getState().selfBubbleColor)

    fun getMyBubbleTextColor(): String = ColorParser.resolveColorName(FeatureStateHolder.getState().selfTextColor)

    fun getTaBubbleColor(): String = ColorParser.resolveColorName(FeatureStateHolder.getState().partnerBubbleColor)

    fun getTaBubbleTextColor(): String = ColorParser.resolveColorName(FeatureStateHolder.getState().partnerTextColor)

    /** No background: the default preset; a preset's background: that preset; any other: the custom one with it. */
    fun currentConfig(): MainChatConfig {
        val bgPath = getBgPath()
        if (bgPath.isBlank()) return MainChatConfig.defaultConfig
        presets.firstOrNull { it.bgUrl == bgPath }?.let { return it }
        return MainChatConfig.customConfig.copy(mainBg = bgPath, bubbleColor = getMyBubbleColor(), bgUrl = bgPath)
    }

    fun currentIndex(): Int = currentConfig().index
}
