/*
 * Holds a calendar date as plain month, day and year values that can be ordered and turned back
 * into a Calendar. Equality comes from the data class, and ordering comes from compareTo.
 */
package calendar.snapshot

import calendar.util.setDay
import calendar.util.setMonth
import calendar.util.setYear
import java.util.Calendar
import java.util.Locale

data class DateSnapshot(val month: Int, val day: Int, val year: Int) {

    /**
     * Orders by year, then month, then day, and returns 0 only when all three match. For example,
     * (12, 31, 2023) against (1, 1, 2024) gives -1 because the year is smaller. Every case that is
     * not equal and not smaller gives 1.
     */
    fun compareTo(other: DateSnapshot) = when {
        this.month == other.month && this.year == other.year && this.day == other.day -> 0
        this.year < other.year -> -1
        this.year == other.year && this.month < other.month -> -1
        this.year == other.year && this.month == other.month && this.day < other.day -> -1
        else -> 1
    }

    /**
     * 将 DateSnapshot 转换为 Calendar 对象
     */
    fun toCalendar(): Calendar {
        // The instance starts at the current moment in the default time zone. Only year, month and
        // day are replaced, so the time-of-day fields keep the current time.
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.setYear(this.year)
        calendar.setMonth(this.month)
        calendar.setDay(this.day)
        return calendar
    }
}
