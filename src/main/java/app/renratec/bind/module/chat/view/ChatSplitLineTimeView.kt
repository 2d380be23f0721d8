/*
 * Renders a chat divider that shows a date label and a second label for a message time.
 * updateSplitTime is the entry point: it asks getDateLabel to compare the time with ConfigHolder's
 * current time, then reads CalendarRepository's config to choose between a day count since setTime
 * (with the ivLove icon shown) and getWeekLabel (with the icon hidden). Last it sets the white or
 * black background by ifIsMine. The layout is inflated from the init block, so every lookup relies
 * on the ids in view_chat_split_line_time.
 */
package app.renratec.bind.module.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.module.calendar.model.CalendarConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jd.ConfigHolder
import kotlin.math.abs
import o3.CalendarRepository
import s6.ViewUtils
import u7.DateUtils
import v3.setBackgroundDrawableRes

class ChatSplitLineTimeView @JvmOverloads constructor(context: Context, attributes: AttributeSet) : RelativeLayout(context, attributes){

    init {
        inflateView(context)
    }


    /**
     * Maps the weekday of time, shifted by gap days, to an entry of a seven-slot table. The
     * wrap-around handles only one week in either direction, so gap is expected to stay within
     * -7..7.
     */
    fun getWeekLabel(time: Long = ConfigHolder.currentTime(), gap: Int = 0): String {
        val weekLabel = arrayOf("", "", "", "", "", "", "")
        val calendar = Calendar.getInstance()
        try {
            val date = Date(time)
            calendar.time = date
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On a Sunday-first calendar, DAY_OF_WEEK (Sunday 1 … Saturday 7) is renumbered so Monday
        // is 1 and Sunday is 7. Other calendars keep the raw numbering.
        val isFirstSunday = calendar.firstDayOfWeek == Calendar.SUNDAY
        var weekIndex = calendar[Calendar.DAY_OF_WEEK]
        if (isFirstSunday) {
            weekIndex -= 1
            if (weekIndex == 0) {
                weekIndex = 7
            }
        }
        // Converts to a zero-based index and applies gap. For example, on a Sunday-first calendar
        // a Wednesday (DAY_OF_WEEK 4) becomes 3, then 2. With gap -3 it becomes -1, which wraps to
        // 7 - 1 = 6.
        weekIndex = weekIndex - 1 + gap
        if (weekIndex < 0) {
            weekIndex = 7 - abs(weekIndex)
        }
        if (weekIndex >= 7) {
            weekIndex -= 7
        }
        return weekLabel[weekIndex]
    }

    //获得时间输出格式
    fun getDateLabel(time: Long): String {
        var resultLabel = ""
        val lastTimeCalendar = Calendar.getInstance()
        lastTimeCalendar.timeInMillis = ConfigHolder.currentTime()
        // Days are compared as (year, day-of-year) pairs so that times on the same calendar day
        // match whatever their hour. Calendar.add rolls the year back, so on January 1 the
        // yesterday pair is the previous year's last day.
        val lastTimeYearDay = lastTimeCalendar[Calendar.YEAR] to lastTimeCalendar[Calendar.DAY_OF_YEAR]
        lastTimeCalendar.add(Calendar.DAY_OF_YEAR, -1)
        val yesterdayYearDay = lastTimeCalendar[Calendar.YEAR] to lastTimeCalendar[Calendar.DAY_OF_YEAR]
        // The same Calendar is reused for the message time. This is only safe because both
        // reference pairs were captured before this reset.
        lastTimeCalendar.timeInMillis = time
        val timeYearDay = lastTimeCalendar[Calendar.YEAR] to lastTimeCalendar[Calendar.DAY_OF_YEAR]
        if (timeYearDay == lastTimeYearDay) {
            resultLabel = ""
        } else if (timeYearDay == yesterdayYearDay) {
            resultLabel = ""
        } else {
            resultLabel = SimpleDateFormat("", Locale.CHINESE).format(Date(time))
        }
        return resultLabel
    }

    fun inflateView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_split_line_time, this, true)
    }

    fun updateSplitTime(time: Long,ifIsMine: Boolean) {
        val dateLabel = getDateLabel(time)
        val config: CalendarConfig? = CalendarRepository.instance().calendarConfig()
        val setTime = config?.setTime ?: 0L
        // The counter branch is taken only when getDateLabel returned the empty-string label and a
        // nonzero setTime exists. A missing config gives setTime 0, which always falls back to the
        // week label.
        val weekLabel = if (dateLabel == "" && setTime != 0L) {
            findViewById<ImageView>(R.id.ivLove)?.let { ViewUtils.show(it) }
            DateUtils.daysSince(setTime).toString() + ""
        } else {
            findViewById<ImageView>(R.id.ivLove)?.let { ViewUtils.hide(it) }
            getWeekLabel(time)
        }
        findViewById<TextView>(R.id.tvSplitTime).text = dateLabel
        findViewById<TextView>(R.id.tvSplitWeek).text = weekLabel
        if(!ifIsMine){
            findViewById<RelativeLayout>(R.id.warpMsg).setBackgroundDrawableRes(R.drawable.bg_chat_split_time_white)
        }else{
            findViewById<RelativeLayout>(R.id.warpMsg).setBackgroundDrawableRes(R.drawable.bg_chat_split_time_black)
        }
    }
}
