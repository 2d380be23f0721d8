/*
 * Holds one anniversary setting that is stored as JSON, with defaults for every field.
 * createDefault builds a preset with reminders on and an event config built from the preset name,
 * and two getters give the boolean flags as 1 or 0.
 */
package app.renratec.bind.module.calendar.model

import com.squareup.moshi.JsonClass
import config.ConfigHolder
import java.util.TimeZone
import timing.TimeType

/**
 * 纪念日配置数据类
 */
@JsonClass(generateAdapter = true)
data class CalendarConfig(
    var isReminder: Boolean = false,         // 是否开启提醒
    var calendarName: String = "",       // 纪念日名称
    var setTime: Long = 0,               // 设定的日期
    var calendarConfigType: Int = TimeType.PositiveTime.ordinal,         // 纪念日类型（TimeType枚举）
    var calendarEventConfig: CalendarEventConfig? = null, // 日历事件配置
    var lastModifiedTime: Long = 0,      // 最后修改时间
    var isShowSplash: Boolean = false      // 是否显示开屏
) {

    /**
     * 构建日历事件配置
     */
    fun buildEventConfig(): CalendarEventConfig {
        // Each call returns a new object; the title copies calendarName as it is at that moment,
        // and the alarm is on whatever isReminder says.
        return CalendarEventConfig().apply {
            this.title = calendarName
            this.isAlarm = true
            this.location = "Bind"
            // Uses the device's default zone id at build time.
            this.timeZone = TimeZone.getDefault().id
        }
    }

    companion object {
        /**
         * 快速创建默认配置
         */
        fun createDefault() = CalendarConfig().apply {
            calendarName = "【Bind纪念日】在一起"
            isReminder = true
            // Must follow the name assignment, or the event title would be the empty default.
            calendarEventConfig = buildEventConfig()
            lastModifiedTime = ConfigHolder.instance.currentTime()
        }
    }

    fun getReminderFlag(): Int {
        return if (isReminder) 1 else 0
    }

    fun getShowSplashFlag(): Int {
        return if (isShowSplash) 1 else 0
    }
}
