/*
 * Holds the state of location polling and reporting as a Moshi-serialized data class, and answers
 * timing questions about it. Each check reads the current time from DateTimeUtils on every call
 * and compares it with a stored timestamp, using absolute differences so timestamps ahead of the
 * clock still count as close. reset clears the polling schedule, which makes the next
 * canPollLocation return true.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import format.TimeFormatter
import logging.AppLogger
import time.DateTimeUtils
import time.DurationUtils
import v4.LocationSource
import v4.NetworkType
import kotlin.math.abs

@JsonClass(generateAdapter = true)
data class LocationStatusBean(
    @Json(name = "nextLocationTime")
    var nextLocationTime: Long = 0L,
    @Json(name = "lastRequestLocationTime")
    var lastRequestLocationTime: Long = 0L,
    @Json(name = "lastLocationReportTime")
    var lastLocationReportTime: Long = 0L,
    @Json(name = "detectionStayCount")
    var detectionStayCount: Long = 0L,
    @Json(name = "isCharging")
    val isCharging: Boolean = false,
    @Json(name = "networkName")
    var networkName: String = NetworkType.NETWORK_UNKNOWN.name,
    @Json(name = "systemStepCount")
    var systemStepCount: Int = 0,
    @Json(name = "lastReportStepCount")
    var lastReportStepCount: Int = 0,
    @Json(name = "distanceFromLastTime")
    var distanceFromLastTime: Float = -1f,
    var absoluteStationaryTime: Long = -1L,
    var triggerLocationSource: String = "",
    var reportLocationExtraParam: String? = null,
    var activityIdentificationName: String? = null,
    @Json(name = "wifiList")
    val wifiList: String? = null,
    var triggerMotionTime: Long = 0L,
    var registerMotionSensorTime: Long = 0L,
    var lastLocationResult: LocationInfoBean = LocationInfoBean(),
    var initiateRequestReason: String = LocationSource.LOCATION.name,// 发起定位的原因
    var loverLastSendWatchingTime: Long = 0L,
    var currentMoveStatus: String = "",
    @Json(name = "enableStartLocation")
    var enableStartLocation: Boolean = true, // 启动定位的开关
    val satelliteCount: Int? = null, // 卫星数
) {

    /**
     * Zero is treated as "never sent".
     */
    fun hasLoverLastSendWatchingTime(): Boolean = loverLastSendWatchingTime != 0L

    /**
     * 当前定位是否达到轮询条件时间
     * @return 小于轮询时间 不可以轮询 大于轮询时间 可以轮询
     */
    fun canPollLocation(): Boolean {
        val currentTimeMillis = DateTimeUtils.currentNorMalTimeMillis()
        // Blocks polling only when a request has been recorded and its scheduled time has not
        // passed; for example, next at 10:05 and now 10:04 returns false, while now 10:06 returns
        // true.
        if (lastRequestLocationTime != 0L && currentTimeMillis <= nextLocationTime) {
            AppLogger.log("定位逻辑", "不允许轮询定位 当前时间 ${TimeFormatter.frontTime(DateTimeUtils.currentNorMalTimeMillis())}"
                    + " " + " 下次定位时间 ${TimeFormatter.frontTime(nextLocationTime)}" + "  上次定位时间 ${TimeFormatter.frontTime(lastRequestLocationTime)}")
            return false
        }
        return true
    }

    fun isRecentLocationRequest(): Boolean {
        val currentTimeMillis = DateTimeUtils.currentNorMalTimeMillis()
        val elapsed = currentTimeMillis - lastRequestLocationTime
        // The window is one minute inclusive, in either direction.
        return abs(elapsed) <= DurationUtils.minutesToMillis(1L)
    }

    /**
     * Only the schedule, network name and start switch are restored; step counts, report time and
     * other fields keep their values.
     */
    fun reset() {
        nextLocationTime = 0L
        lastRequestLocationTime = 0L
        networkName = NetworkType.NETWORK_UNKNOWN.name
        enableStartLocation = true
    }

    /**
     * 判断上次定位是否超过 30分钟没有上报
     */
    fun isReportOverdue(): Boolean {
        val currentTimeMillis = DateTimeUtils.currentNorMalTimeMillis()
        val elapsed = abs(currentTimeMillis - lastLocationReportTime)
        val elapsedMinutes = DurationUtils.durationMinute(elapsed)
        // The 30-minute threshold is inclusive.
        return elapsedMinutes >= 30L
    }

    /**
     * absoluteStationaryTime 为 -1 时返回 false，否则判断其距当前时间是否在 60 分钟内
     */
    fun isStationaryRecently(): Boolean {
        val stationaryTime = absoluteStationaryTime
        val elapsedMinutes = abs(DurationUtils.durationMinute(DateTimeUtils.currentNorMalTimeMillis() - stationaryTime))
        // The -1 check runs after the elapsed time is computed, so that value is discarded for the
        // sentinel.
        if (stationaryTime == -1L) return false
        return elapsedMinutes <= 60

    }
}
