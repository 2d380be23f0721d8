/*
 * Moshi-generated JSON model for one day's early-sleep entry, whose progress can be changed after
 * parsing.
 */
package app.renratec.bind.framework.task.sleep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepEarlyInfoItemBean(
    val day: String = "",
    val week: String = "",
    val totalSleepDuration: Long = 0,
    var progress: Float = 0f,
    val timeRange: String = "23:00~06:00"
) {

    /**
     * A JSON empty timeRange bypasses the constructor default, which only fills a missing field,
     * so this getter restores it.
     */
    val timeRangeOrDefault: String
        get() = if (timeRange.isEmpty()) "23:00~06:00" else timeRange
}
