package timeformat

import java.util.Locale
import java.util.TimeZone

/**
 * A timezone id ("Asia/Shanghai") as its offset from GMT ("GMT+08:00"); null or blank gives "",
 * and a text that is no known id is returned as it is.
 */
fun String?.formatTimezone(): String {
    if (isNullOrBlank()) return ""
    if (this !in TimeZone.getAvailableIDs()) return this
    val offsetMinutes = TimeZone.getTimeZone(this).rawOffset / 60_000
    val sign = if (offsetMinutes < 0) "-" else "+"
    val minutes = Math.abs(offsetMinutes)
    return String.format(Locale.US, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60)
}
