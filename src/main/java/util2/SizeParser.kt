package util2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Reads the kit's size strings ("16", "12.5"); words such as "fill-container" are not numbers and
 * are handled by the callers.
 */
object SizeParser {

    fun parseFloatOrNull(value: String?): Float? = value?.trim()?.toFloatOrNull()

    /** A number in dp; anything else is 0 dp. */
    fun parseDp(value: String?): Dp = (parseFloatOrNull(value) ?: 0f).dp

    /** A text size in sp; anything else leaves the size unspecified. */
    fun parseSp(value: String?): TextUnit = parseFloatOrNull(value)?.sp ?: TextUnit.Unspecified
}
