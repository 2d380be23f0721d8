package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a time (ms) with a date pattern, in the device's time zone. */
object DateFormatter {
    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
