/*
 * Describes one login-page entry (type, button text, text icon, colours, font size and icon)
 * parsed from JSON. Every field is non-null and has an empty or zero default. The companion also
 * builds a fallback list of entries.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import platform.AppEnvironment

// 登录页面配置
@JsonClass(generateAdapter = true)
data class LoginActivityConfigBean(
    // 类型
    @Json(name = "type") val typeStr: String = "",
    // 按钮文字
    @Json(name = "btn_text") val btnText: String = "",
    // 按钮文字图标
    @Json(name = "btn_text_icon") val btnTextIcon: String = "",
    // 按钮文字颜色
    @Json(name = "btn_font_color") val btnFontColor: String = "",
    // 按钮字体大小
    @Json(name = "btn_font_size") val btnFontSize: Float = 0f,
    // 按钮背景色
    @Json(name = "btn_bg_color") val btnBgColor: String = "",
    // 图标
    @Json(name = "icon") val icon: String = ""
) {

  companion object ConfigDefaults {
    // 默认配置
    fun buildDefaults(): List<LoginActivityConfigBean> {
      // A fresh list is built on each call, so separate calls never share a list.
      val defaultList = mutableListOf<LoginActivityConfigBean>()
      defaultList.add(
          LoginActivityConfigBean(
              "weixin", "微信登录", "ic_login_default_weixin_text", "#FFFFFF", 15f, "#000000",
              "ic_login_default_weixin"
          )
      )
      defaultList.add(
          LoginActivityConfigBean(
              "getui_verify", "一键登录", "", "#FFFFFF", 15f, "#000000",
              "ic_login_default_phone"
          )
      )
      // The sms entry is added last, and only when AppEnvironment.isSmsLoginDisabled() is false,
      // so the list holds two or three entries.
      if (!AppEnvironment.isSmsLoginDisabled()) {
        defaultList.add(
            LoginActivityConfigBean(
                "sms", "", "", "", 0f, "", "ic_login_default_phone"
            )
        )
      }
      return defaultList
    }
  }
}
