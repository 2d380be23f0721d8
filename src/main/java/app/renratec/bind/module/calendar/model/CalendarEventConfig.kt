package app.renratec.bind.module.calendar.model

import com.squareup.moshi.JsonClass

// 日历事件配置
@JsonClass(generateAdapter = true)
class CalendarEventConfig(
    var title: String = "",
    val description: String = "",
    var location: String = "",
    var timeZone: String = "",
    var isAlarm: Boolean = false,
    val days: Int = 365,
)
