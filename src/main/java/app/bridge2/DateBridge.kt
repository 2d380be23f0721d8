package app.bridge2

import enums.TimeFormatType

import java.util.Date

import semantic.SemanticTimeOBO

import util.DateTimeUtil

/**
 * Several members call delegate methods with different meanings, so read the call on the right,
 * not the member name.
 */
object DateBridge {
    private val delegate: DateTimeUtil = DateTimeUtil

    fun parseDate(dateString: String, pattern: String): Long =
        delegate.parseDateMillis(dateString, pattern)

    fun dateToMillis(date: Date): Long = delegate.toMillis(date)

    fun formatNow(pattern: String): String = delegate.formatNow(pattern)

    fun currentMillis(): Long = delegate.nowMillis()

    /**
     * Forwards to endOfDayMillis.
     */
    fun endOfDay(millisecond: Long, timeZoneOffset: String): Long =
        delegate.endOfDayMillis(millisecond, timeZoneOffset)

    /**
     * Forwards to startOfDayMillis.
     */
    fun startOfDay(millisecond: Long, timeZoneOffset: String): Long =
        delegate.startOfDayMillis(millisecond, timeZoneOffset)

    fun getDaysSince(daysTogetherDate: String?): Int = delegate.daysSince(daysTogetherDate)

    /**
     * Forwards to formatMonth.
     */
    fun formatMonthDay(millisecond: Long, timeZoneOffset: String): String =
        delegate.formatMonth(millisecond, timeZoneOffset)

    /**
     * Forwards to formatWeekday.
     */
    fun formatWeekday(millisecond: Long, timeZoneOffset: String): String =
        delegate.formatWeekday(millisecond, timeZoneOffset)

    fun isSameDay(date1: Date, date2: Date): Boolean = delegate.isSameDay(date1, date2)

    fun millisToDate(millisecond: Long): Date = delegate.toDate(millisecond)

    fun formatDate(millisecond: Long, pattern: String): String =
        delegate.formatMillis(millisecond, pattern)

    fun formatDateWithZone(millisecond: Long, pattern: String, timeZoneOffset: String): String =
        delegate.formatWithOffset(millisecond, pattern, timeZoneOffset)

    /**
     * Returns delegate.toSeconds.
     */
    fun millisToSeconds(millisecond: Long): Long = delegate.toSeconds(millisecond)

    /**
     * Returns seconds as a Double.
     */
    fun millisToSecondsDouble(millisecond: Long): Double = delegate.toSecondsDouble(millisecond)

    /**
     * Returns the normalized offset string from normalizeOffset.
     */
    fun normalizeOffset(timeZoneOffset: String?): String = delegate.normalizeOffset(timeZoneOffset)

    /**
     * May return null; validity is decided by validTimestamp.
     */
    fun normalizeTimestamp(timestamp: Long?): Long? = delegate.validTimestamp(timestamp)

    fun secondsToMillis(second: Long): Long = delegate.secondsToMillis(second)

    fun formatTimestamp(timestamp: Long, timeZoneOffset: String?): String =
        delegate.formatRelativeDay(timestamp, timeZoneOffset)

    fun relativeTime(millisecond: Long): SemanticTimeOBO = delegate.relativeTime(millisecond)

    fun formatWithType(timestamp: Long, type: TimeFormatType): String =
        delegate.formatDate(timestamp, type)

    fun formatTime(millisecond: Long): String = delegate.formatTime(millisecond)

    fun formatTimeWithZone(millisecond: Long, timeZoneOffset: String): String =
        delegate.formatTimeWithOffset(millisecond, timeZoneOffset)

    fun parseDateTime(text: String, pattern: String, timeZoneOffset: String): Long =
        delegate.parseDate(text, pattern, timeZoneOffset)
}
