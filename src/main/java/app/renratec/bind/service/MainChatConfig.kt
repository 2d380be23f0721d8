/*
 * Mutable chat theme settings with two presets: one shared defaultConfig instance, and
 * createDefaultConfig, which builds a new one per call.
 */
package app.renratec.bind.service

import app.renratec.bind.R
import com.squareup.moshi.JsonClass
import config.HostConfig

@JsonClass(generateAdapter = true)
data class MainChatConfig(
    var mainBg: String = "",
    var textColor: String = "#FFFFFFFF",
    var bubbleColor: String = "#FF48D4FF",
    var index: Int = 0,
    var title: String = "默认",
    var bgUrl: String = "",
    var loverBubbleColor: String = "#FF000000",
    var backupBgUrl: String? = null,
) {
    companion object {
        /**
         * Created once and shared; all properties are var, so a change here reaches every user.
         * textColor, bubbleColor and bgUrl keep the constructor defaults.
         */
        val defaultConfig = MainChatConfig(
            mainBg = R.drawable.ic_theme_config_bg_4_new.toString(),
            index = 5,
            title = "自定义",
            loverBubbleColor = "#FFF4F3F3",
        )

        /**
         * Calls HostConfig's baseUrl each time to build bgUrl.
         */
        fun createDefaultConfig() = MainChatConfig(
            mainBg = R.drawable.ic_theme_config_bg_default.toString(),
            textColor = "#FFFFFFFF",
            bubbleColor = "#FF48D4FF",
            index = 0,
            title = "默认",
            bgUrl = HostConfig.Companion.baseUrl() + "/assets/img/bindu/bubble/background_381/20220802-110943.png",
            loverBubbleColor = "#FFF4F3F3"
        )
    }
}
