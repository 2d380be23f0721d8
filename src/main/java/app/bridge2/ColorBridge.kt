package app.bridge2

import androidx.compose.ui.graphics.Color

import util.ColorParser

/**
 * Every call is handed straight to ColorParser, which handles any null argument.
 */
object ColorBridge {
    private val delegate: ColorParser = ColorParser

    /**
     * A null tolerance goes through unchanged to the delegate.
     */
    fun isColorSimilar(hexColor1: String, hexColor2: String, tolerance: Float?): Boolean =
        delegate.isColorSimilar(hexColor1, hexColor2, tolerance)

    fun isValidColor(value: String?): Boolean = delegate.isValidColor(value)

    /**
     * A null default colour is passed through as is.
     */
    fun parseColor(hex: String?, defaultColor: Color?): Color =
        delegate.parseColor(hex, defaultColor)

    fun getColorValue(colorKey: String?): Color = delegate.getColorValue(colorKey)

    fun resolveColorName(colorKey: String): String = delegate.resolveColorName(colorKey)
}
