/*
 * Carries a show flag (default false) and nullable button text (default empty) read from JSON key
 * btn_text.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ButtonConfig(
    // 是否显示
    val show: Boolean = false,
    // 按钮文字
    @Json(name = "btn_text") val btnText: String? = ""
)
