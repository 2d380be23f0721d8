/*
 * Describes one login button entry (a login type plus its button text, colours, font size and
 * icons) read from JSON through Moshi. It also supplies a built-in list of three entries for use
 * when no list is given.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so JSON missing any key still builds an instance: absent strings
 * become empty and an absent font size becomes 0f.
 */
@JsonClass(generateAdapter = true)
data class LoginActivityConfigBean(
    //获取数据相关
    @Json(name = "type") val typeStr: String = "",

    //UI展示
    @Json(name = "btn_text") val btnText: String = "",
    @Json(name = "btn_text_icon") val btnTextIcon: String = "",
    @Json(name = "btn_font_color") val btnFontColor: String = "",
    @Json(name = "btn_font_size") val btnFontSize: Float = 0f,
    @Json(name = "btn_bg_color") val btnBgColor: String = "",
    @Json(name = "icon") val icon: String = ""
) {
    companion object {
        /**
         * Builds a new mutable list on each call, so a caller may add or remove entries without
         * changing later results. The entries come in the order getui_verify, weixin, sms.
         */
        fun defaultConfigs(): MutableList<LoginActivityConfigBean> {
            val configs = mutableListOf<LoginActivityConfigBean>()
            configs += LoginActivityConfigBean(
                typeStr = "getui_verify",
                btnText = "一键登录",
                btnTextIcon = "",
                btnFontColor = "#FFFFFF",
                btnFontSize = 15f,
                btnBgColor = "#000000",
                icon = "https://img.example/icon/login_phone.png",
            )
            configs += LoginActivityConfigBean(
                typeStr = "weixin",
                btnText = "微信登陆",
                btnTextIcon = "https://img.example/icon/wx_white.png",
                btnFontColor = "#FFFFFF",
                btnFontSize = 15F,
                btnBgColor = "#43E376",
                icon = "https://img.example/icon/login_weixin.png"
            )
            // This entry sets only its type and icon, so its button text and colours stay empty
            // strings and its font size stays 0f.
            configs += LoginActivityConfigBean(
                typeStr = "sms",
                icon = "https://img.example/icon/login_phone.png",
            )
            return configs
        }
    }
}
