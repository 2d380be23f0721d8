/*
 * Per-day track summary in which every property has a default and only isRead is mutable; hasCount
 * means count > 0 and isLocked means lock == 1.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkTrackDayBean(
    val day: Long = 0,
    val points: Int = 0,
    val count: Long = 0,
    val lock: Int = 0,
    val hidden: String = "0",
    var isRead: Int = 0
) {
    val hasCount: Boolean
        get() = count > 0

    val isLocked: Boolean
        get() = lock == 1
}
