package util

import android.annotation.SuppressLint
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.lifecycle.BaseApplication
import kotlin.math.abs

/**
 * Colours given as "#RRGGBB" / "#AARRGGBB" text or as the name of a colour resource.
 */
object ColorParser {

    private val hexPattern = Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$")

    fun isValidColor(value: String?): Boolean = value != null && hexPattern.matches(value.trim())

    /** The colour of [hex] (text or resource name); [defaultColor], else unspecified, when it names none. */
    fun parseColor(hex: String?, defaultColor: Color?): Color {
        if (isValidColor(hex)) return Color(android.graphics.Color.parseColor(hex!!.trim()))
        val argb = hex?.let { resourceArgb(it) } ?: return defaultColor ?: Color.Unspecified
        return Color(argb)
    }

    /** The colour [colorKey] gives as text or names as a colour resource; unspecified when it gives none. */
    fun getColorValue(colorKey: String?): Color = parseColor(colorKey, null)

    /** The "#AARRGGBB" text of a colour resource; a key that is already colour text is kept. */
    fun resolveColorName(colorKey: String): String {
        if (isValidColor(colorKey)) return colorKey
        val argb = resourceArgb(colorKey) ?: return ""
        return String.format("#%08X", argb)
    }

    /** True when no channel of the two colours differs by more than [tolerance] (0..1, default 0). */
    fun isColorSimilar(hexColor1: String, hexColor2: String, tolerance: Float?): Boolean {
        val first = parseColor(hexColor1, null)
        val second = parseColor(hexColor2, null)
        if (first == Color.Unspecified || second == Color.Unspecified) return false
        val limit = tolerance ?: 0f
        return abs(first.red - second.red) <= limit && abs(first.green - second.green) <= limit &&
            abs(first.blue - second.blue) <= limit && abs(first.alpha - second.alpha) <= limit
    }

    @SuppressLint("DiscouragedApi")
    private fun resourceArgb(name: String): Int? {
        val context = BaseApplication.requireInstance()
        val id = context.resources.getIdentifier(name, "color", context.packageName)
        return if (id == 0) null else ContextCompat.getColor(context, id)
    }
}
