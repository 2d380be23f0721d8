package adapter

import androidx.annotation.DrawableRes
import app.renratec.bind.module.main.view.activity.MainChatConfig

/** One tile of the theme list: its picture and the theme it opens; [isCustom] for the user's own background. */
data class ThemeItem(@DrawableRes val iconRes: Int, val config: MainChatConfig, val isCustom: Boolean = false)
