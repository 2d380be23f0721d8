/*
 * Dialog item data with JSON binding and a parsed number.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenPageDialogItemIntent(
    val numberText: String = "",
    val unitRes: Int = 0,
    val selected: Boolean = false,
    val isSpecial: Boolean = false,
    val updateText: String = "",
) {
    /**
     * Parses updateText if isSpecial, else numberText; empty or non-numeric text throws
     * NumberFormatException.
     */
    val number: Int
        get() = if (isSpecial) updateText.toInt() else numberText.toInt()
}
