package util

import java.util.Calendar

/** Day counts of the View generation's anniversary screens, on the device's calendar days. */
object TimeUtils {

    /** Whole calendar days from the day of [time] (ms) to today; negative for a day still to come. */
    fun daysFrom(time: Long): Int {
        val diff = startOfDay(System.currentTimeMillis()) - startOfDay(time)
        return Math.round(diff / 86_400_000.0).toInt()
    }

    /** The days counted for an anniversary on [time]: the same count as [daysFrom]. */
    fun daysUntil(time: Long): Int = daysFrom(time)

    private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
