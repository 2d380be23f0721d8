package util

import app.facade.DeviceInfoFacade
import enums.TimeFormatType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import semantic.SemanticTimeOBO

/**
 * Date and time helpers behind DateBridge. A time-zone offset is given as text such as "+8",
 * "+08:00", "-0530" or "GMT+8"; a missing or unreadable one means the device's zone.
 */
object DateTimeUtil {

    private val OFFSET = Regex("""^(?:GMT|UTC)?\s*([+-]?)(\d{1,2})(?::?(\d{2}))?$""", RegexOption.IGNORE_CASE)

    private fun zoneOf(offset: String?): TimeZone {
        val match = offset?.trim()?.let { OFFSET.matchEntire(it) } ?: return TimeZone.getDefault()
        val (sign, hours, minutes) = match.destructured
        return TimeZone.getTimeZone("GMT" + (sign.ifEmpty { "+" }) + hours.padStart(2, '0') + ":" + minutes.ifEmpty { "00" })
    }

    private fun formatter(pattern: String, zone: TimeZone = TimeZone.getDefault()) =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = zone }

    private fun calendar(millis: Long, zone: TimeZone): Calendar =
        Calendar.getInstance(zone).apply { timeInMillis = millis }

    fun nowMillis(): Long = System.currentTimeMillis()

    fun toMillis(date: Date): Long = date.time

    fun toDate(millis: Long): Date = Date(millis)

    fun toSeconds(millis: Long): Long = TimeUnit.MILLISECONDS.toSeconds(millis)

    fun toSecondsDouble(millis: Long): Double = millis / 1000.0

    fun secondsToMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

    /** Null for a missing or non-positive timestamp; one given in seconds is turned into milliseconds. */
    fun validTimestamp(timestamp: Long?): Long? {
        if (timestamp == null || timestamp <= 0L) return null
        return if (timestamp < 100_000_000_000L) secondsToMillis(timestamp) else timestamp
    }

    /** 0 when the text doesn't match the pattern. */
    fun parseDateMillis(dateString: String, pattern: String): Long =
        runCatching { formatter(pattern).parse(dateString)?.time }.getOrNull() ?: 0L

    fun parseDate(text: String, pattern: String, offset: String): Long =
        runCatching { formatter(pattern, zoneOf(offset)).parse(text)?.time }.getOrNull() ?: 0L

    fun formatNow(pattern: String): String = formatter(pattern).format(Date())

    fun formatMillis(millis: Long, pattern: String): String = formatter(pattern).format(Date(millis))

    fun formatWithOffset(millis: Long, pattern: String, offset: String): String =
        formatter(pattern, zoneOf(offset)).format(Date(millis))

    fun formatMonth(millis: Long, offset: String): String = formatWithOffset(millis, "MM-dd", offset)

    fun formatWeekday(millis: Long, offset: String): String = formatWithOffset(millis, "EEEE", offset)

    fun formatTime(millis: Long): String = formatMillis(millis, "HH:mm")

    fun formatTimeWithOffset(millis: Long, offset: String): String = formatWithOffset(millis, "HH:mm", offset)

    fun formatDate(timestamp: Long, type: TimeFormatType): String = when (type) {
        TimeFormatType.YEAR_MONTH_DAY -> formatMillis(timestamp, "yyyy-MM-dd")
    }

    fun startOfDayMillis(millis: Long, offset: String): Long =
        calendar(millis, zoneOf(offset)).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    fun endOfDayMillis(millis: Long, offset: String): Long =
        startOfDayMillis(millis, offset) + TimeUnit.DAYS.toMillis(1) - 1

    fun isSameDay(date1: Date, date2: Date): Boolean {
        val zone = TimeZone.getDefault()
        val first = calendar(date1.time, zone)
        val second = calendar(date2.time, zone)
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    /** Whole days from a "yyyy-MM-dd" date to today: 0 for today, negative for a later date, 0 when missing. */
    fun daysSince(date: String?): Int {
        if (date.isNullOrBlank()) return 0
        val start = parseDateMillis(date.trim(), "yyyy-MM-dd").takeIf { it != 0L } ?: return 0
        val today = startOfDayMillis(nowMillis(), "")
        return Math.floorDiv(today - startOfDayMillis(start, ""), TimeUnit.DAYS.toMillis(1)).toInt()
    }

    /** "Today HH:mm", "Yesterday HH:mm" or "MM-dd HH:mm" in the given zone. */
    fun formatRelativeDay(timestamp: Long, offset: String?): String {
        val zone = zoneOf(offset)
        val time = formatter("HH:mm", zone).format(Date(timestamp))
        val today = startOfDayMillis(nowMillis(), offset ?: "")
        val day = startOfDayMillis(timestamp, offset ?: "")
        val prefix = when (Math.floorDiv(today - day, TimeUnit.DAYS.toMillis(1))) {
            0L -> DeviceInfoFacade.localize("global_date_Today")
            1L -> DeviceInfoFacade.localize("global_date_Yesterday")
            else -> formatter("MM-dd", zone).format(Date(timestamp))
        }
        return "$prefix $time"
    }

    /** The time passed since [millis]: minutes under an hour, hours under a day, else days. */
    fun relativeTime(millis: Long): SemanticTimeOBO {
        val elapsed = (nowMillis() - millis).coerceAtLeast(0L)
        return when {
            elapsed < TimeUnit.HOURS.toMillis(1) ->
                SemanticTimeOBO(TimeUnit.MILLISECONDS.toMinutes(elapsed), DeviceInfoFacade.localize("global_format_unit_time_minute"))
            elapsed < TimeUnit.DAYS.toMillis(1) ->
                SemanticTimeOBO(TimeUnit.MILLISECONDS.toHours(elapsed), DeviceInfoFacade.localize("global_format_unit_time_hour"))
            else ->
                SemanticTimeOBO(TimeUnit.MILLISECONDS.toDays(elapsed), DeviceInfoFacade.localize("global_format_unit_time_day"))
        }
    }

    /** The offset as "+HH:mm" (the device's own offset when none is given). */
    fun normalizeOffset(offset: String?): String {
        val zone = zoneOf(offset)
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(zone.getOffset(nowMillis()).toLong())
        val sign = if (totalMinutes < 0) "-" else "+"
        val minutes = Math.abs(totalMinutes)
        return String.format(Locale.ROOT, "%s%02d:%02d", sign, minutes / 60, minutes % 60)
    }
}
