/*
 * Holds a sub-entry's title, colour, icon and short value text, and every field defaults to an
 * empty string or zero.
 */
package obo

data class SafeWatchDisplaySubInfoOBO(
    val subTitle: String = "",
    val subColorResId: Int = 0,
    val subIconResId: Int = 0,
    val subIcon: String = "",
    val subColor: String = "",
    val shortBody: String = "",
    val shortValue: String = "",
    val shortUnit: String = ""
)
