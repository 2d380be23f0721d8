/*
 * Carries settings for detecting night-time stationary activity. A Moshi-generated adapter reads
 * them, and any key missing from the JSON keeps its default.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

/**
 * The defaults give a 1800-second validity window, a night range from 23:00 to 07:00 (the start is
 * later than the end), and a check every 120 seconds.
 */
@JsonClass(generateAdapter = true)
class ActivityIdentificationNightStationaryConfig(
    val enable: Boolean = true,
    /** 识别有效期（秒） */
    val activityIdentificationValiditySec: Int = 30 * 60,
    /** 夜间开始时间，格式 HH:mm */
    val nightStartTime: String = "23:00",
    /** 早间结束时间，格式 HH:mm */
    val morningEndTime: String = "07:00",
    /** 检查间隔（秒） */
    val checkIntervalSec: Int = 120,
    /** 是否需要锁屏 */
    val needToLockScreen: Boolean = true
)
