package app.renratec.bind.intent

import androidx.annotation.StringRes

/**
 * 数字文案 [numberText] + 单位字符串资源 [unitRes]。
 */
class ScreenPageProgressTextIntent(
    val numberText: String = "",
    @StringRes val unitRes: Int = 0,
)
