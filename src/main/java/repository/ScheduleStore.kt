package repository

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import app.renratec.bind.module.calendar.model.CalendarConfig
import ext.currentApplication
import java.util.TimeZone
import kotlin.concurrent.thread

/**
 * Saves the anniversary config (CalendarRepository) and, with the reminder on, puts the anniversary
 * into the system calendar as a yearly all-day event with an alarm (the config's CalendarEventConfig).
 * Works off the main thread; the listener hears the outcome from that thread.
 */
object ScheduleStore {

    interface Listener {
        fun onSuccess()
        fun onError(message: String)
        fun onProgress(progress: Int)
    }

    fun save(context: Context, config: CalendarConfig, listener: Listener) {
        val appContext = context.applicationContext
        thread(name = "schedule-store") {
            try {
                if (config.isReminder) {
                    listener.onProgress(50)
                    insertEvent(appContext, config)
                }
                CalendarRepository.save(config)
                listener.onProgress(100)
                listener.onSuccess()
            } catch (e: Exception) {
                listener.onError(e.message ?: "保存失败")
            }
        }
    }

    /** Takes the saved anniversary's events (those [save] put in, by their title) out of the system calendar. */
    fun deleteCalendarEvents() {
        val config = CalendarRepository.current() ?: return
        val event = config.calendarEventConfig ?: config.buildEventConfig()
        currentApplication().contentResolver.delete(
            CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?", arrayOf(event.title)
        )
    }

    private fun insertEvent(context: Context, config: CalendarConfig) {
        val event = config.calendarEventConfig ?: config.buildEventConfig()
        val resolver = context.contentResolver
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: throw IllegalStateException("没有可用的日历账户")
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, event.title)
            put(CalendarContract.Events.DESCRIPTION, event.description)
            put(CalendarContract.Events.EVENT_LOCATION, event.location)
            put(CalendarContract.Events.EVENT_TIMEZONE, event.timeZone.ifEmpty { TimeZone.getDefault().id })
            put(CalendarContract.Events.DTSTART, config.setTime)
            put(CalendarContract.Events.DURATION, "P1D")
            put(CalendarContract.Events.ALL_DAY, 1)
            put(CalendarContract.Events.RRULE, "FREQ=YEARLY")
            put(CalendarContract.Events.HAS_ALARM, if (event.isAlarm) 1 else 0)
        }
        val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values)
            ?: throw IllegalStateException("日历事件写入失败")
        if (event.isAlarm) {
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment!!.toLong())
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
        }
    }
}
