package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so an empty JSON object decodes to ("", 0).
 */
@JsonClass(generateAdapter = true)
data class ScreenPageProgressTextIntent(
    val numberText: String = "",
    val unitRes: Int = 0,
)
