/*
 * Mutable calendar entry holding a calendar id, text fields, start and end times as Long, and
 * integer all-day and alarm values.
 */
package app.renratec.bind.module.calendar.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalendarEvent(
    var calendarId: Int = 0,
    var title: String = "",
    var description: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0,
    var location: String = "",
    var timeZone: String = "",
    var allDay: Int? = 0,
    var hasAlarm: Int = 0,
)
