/*
 * Holds a badge's optional message count and date, with helpers that treat a null count as zero.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateBadgeBean(
    val msgCount: Int? = null,
    val date: String? = null,
) {
    fun hasCount(): Boolean = (msgCount ?: 0) > 0

    /**
     * Example: msgCount 150 gives "99", 5 gives "5", and 0, a negative count or null give an empty
     * string.
     */
    val displayCount: String
        get() = if (hasCount()) (if ((msgCount ?: 0) > 99) "99" else msgCount.toString()) else ""
}
