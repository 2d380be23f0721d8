/*
 * Holds day, duration, week, time range text and a mutable progress, all with defaults.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepEarlyInfoItemBean(
    val day: String = "",
    val duration: Long = 0,
    val week: String = "",
    val timeRange: String = "23:00~06:00",
    var progress: Float = 0f
){
    /**
     * The constructor default applies only when timeRange is omitted, so an explicit empty string
     * is replaced here.
     */
    fun getTimeRangeOrDefault(): String {
        return if (timeRange.isEmpty()) {
            "23:00~06:00"
        } else {
            timeRange
        }
    }

}
