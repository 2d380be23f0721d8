package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

/**
 * 显示的数字文字，单位
 */
@JsonClass(generateAdapter = true)
data class SummaryDataItemTextIntent(var numberText: String, var unitText: String)
