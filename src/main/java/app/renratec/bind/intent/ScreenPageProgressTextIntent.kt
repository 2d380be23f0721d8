package app.renratec.bind.intent

import androidx.annotation.StringRes
import com.squareup.moshi.JsonClass

/**
 * 数字文案 [numberText] + 单位字符串资源 [unitRes]。
 *
 * Every field has a default, so an empty JSON object decodes to ("", 0).
 */
@JsonClass(generateAdapter = true)
data class ScreenPageProgressTextIntent(
    val numberText: String = "",
    @StringRes val unitRes: Int = 0,
)
