/*
 * Polls every second for the app's background restrictions, power saving, idle, standby bucket,
 * data-saver and do-not-disturb state, and collects them into one snapshot. The snapshot is
 * compared with the previous one by data-class equality. A debug log is written only when the
 * overall restricted verdict flips between two consecutive snapshots. The first poll only stores a
 * baseline. Unlike the other lifecycle timers, it runs in the shared AppEntry.scope rather than a
 * scope of its own.
 */
package app.background.timer

import android.annotation.SuppressLint
import android.app.usage.UsageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.annotation.RequiresApi
import app.renratec.bind.app.AppEntry
import app.facade.TimerFacade
import kotlinx.coroutines.CoroutineScope
import app.bridge2.DebugReportBridge
import app.bridge2.NetworkStateBridge
import app.bridge2.PowerSensor
import bind.timer.spi.Startable
import java.util.concurrent.TimeUnit

object BackgroundRestrictedMonitorTimer : Startable {

    val scope: CoroutineScope = AppEntry.scope
    val sampleIntervalMs: Long = TimeUnit.SECONDS.toMillis(1)
    val reportDelayMs: Long = TimeUnit.MINUTES.toMillis(1)
    val timerName: String = "BackgroundRestrictedMonitorTimerImpl"

    init {
        TimerFacade.registerTimer(timerName, scope, sampleIntervalMs, reportDelayMs) { pollRestrictionState() }
    }

    /**
     * Null until the first poll; only pollRestrictionState reads and replaces it.
     */
    private var lastSnapshot: BackgroundRestrictedSnapshot? = null

    suspend fun pollRestrictionState() {
        val snapshot = captureSnapshot()
        // Equality covers every field, including the description strings, standby bucket, location
        // mode and do-not-disturb flag that isRestricted ignores. Changes to those fields reach
        // logSnapshotChange but log nothing unless the verdict also flips.
        if (snapshot != lastSnapshot) {
            logSnapshotChange(lastSnapshot, snapshot)
        }
        // Always replaced, so the next comparison is against the latest state, not the last logged
        // one.
        lastSnapshot = snapshot
    }

    /**
     * App后台限制异常详情类
     */
    private data class BackgroundRestrictedSnapshot(
        val isBackgroundRestricted: Boolean,          // API 28+: App 是否进入后台限制模式
        val isBackgroundRestrictedDesc: String,
        val isDeviceIdleMode: Boolean,               // 设备是否处于深度休眠
        val isDeviceLightIdleMode: Boolean,          // 设备是否处于浅休眠
        val isPowerSaveMode: Boolean,                // 是否开启了省电模式
        val isIgnoringBatteryOptimizations: Boolean, // 是否在电池优化（白名单）名单中
        val locationPowerSaveMode: Int,              // 定位省电模式类型 (API 28+)
        val locationPowerSaveModeDesc: String,
        val appStandbyBucket: Int,                    // App 待机分组 (API 28+)
        val appStandbyBucketDesc: String,
        val restrictBackgroundStatus: Int,           // 后台数据限制状态
        val restrictBackgroundStatusDesc: String,
        val isDoNotDisturbModeEnabled: Boolean,     // 是否开启了勿扰模式
    ) {
        /**
         * True if any one of six conditions holds. Because not being exempt from battery
         * optimizations counts, an app outside that exemption list is reported as restricted even
         * when every other flag is clear.
         */
        fun isRestricted(): Boolean {
            return isBackgroundRestricted ||
                    isDeviceIdleMode ||
                    isDeviceLightIdleMode ||
                    isPowerSaveMode ||
                    !isIgnoringBatteryOptimizations ||
                    restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
        }

        /**
         * Checks the same six conditions as isRestricted. Keeping them in step ensures describe
         * never returns an empty string for a restricted snapshot.
         */
        fun getActiveRestrictions(): List<String> {
            val list = ArrayList<String>()
            if (isBackgroundRestricted) list.add("后台受限")
            if (isDeviceIdleMode) list.add("深度空闲")
            if (isDeviceLightIdleMode) list.add("轻度空闲")
            if (isPowerSaveMode) list.add("省电模式")
            if (!isIgnoringBatteryOptimizations) list.add("电池优化")
            if (restrictBackgroundStatus == android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                list.add("后台数据受限")
            }
            return list
        }

        fun describe(): String {
            return if (isRestricted()) {
                // Example: power save on and not exempt from battery optimizations gives "省电模式 |
                // 电池优化".
                getActiveRestrictions().joinToString(" | ")
            } else {
                "无后台限制"
            }
        }
    }

    private fun captureSnapshot(): BackgroundRestrictedSnapshot {
        // Each of these values is read once and fed to both the field and its description, so the
        // two stay consistent within a snapshot.
        val locPowerSaveMode = PowerSensor.locationPowerSaveMode()
        val standbyBucket = queryStandbyBucket()
        // The value stored as restrictBackgroundStatus is whatever getRestrictBackgroundStatus returns, and
        // isRestricted compares it with RESTRICT_BACKGROUND_STATUS_ENABLED.
        val restrictStatus = NetworkStateBridge.getRestrictBackgroundStatus()
        return BackgroundRestrictedSnapshot(
            isBackgroundRestricted = queryBackgroundRestricted(),
            isBackgroundRestrictedDesc = describeBackgroundActivity(),
            isDeviceIdleMode = PowerSensor.isDeviceIdleMode(),
            isDeviceLightIdleMode = PowerSensor.isDeviceLightIdleMode(),
            isPowerSaveMode = PowerSensor.isPowerSaveMode(),
            isIgnoringBatteryOptimizations = PowerSensor.isIgnoringBatteryOptimizations(),
            locationPowerSaveMode = locPowerSaveMode,
            locationPowerSaveModeDesc = PowerSensor.describeLocationPowerSaveMode(locPowerSaveMode),
            appStandbyBucket = standbyBucket,
            appStandbyBucketDesc = describeStandbyBucket(standbyBucket),
            restrictBackgroundStatus = restrictStatus,
            restrictBackgroundStatusDesc = NetworkStateBridge.describeStatus(restrictStatus),
            isDoNotDisturbModeEnabled = isDoNotDisturbActive(),
        )
    }

    @RequiresApi(Build.VERSION_CODES.P)
    @SuppressLint("WrongConstant")
    private fun queryStandbyBucket(): Int {
        // Any exception yields -1, which describeStandbyBucket maps to its failure text.
        return try {
            val usageStatsManager = AppEntry.getInstance().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            usageStatsManager.appStandbyBucket
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Values not listed fall to the else branch with the raw number.
     */
    private fun describeStandbyBucket(bucket: Int): String = when (bucket) {
        5 -> "白名单"
        10 -> "活跃"
        20 -> "工作集"
        30 -> "频繁"
        40 -> "很少"
        45 -> "受限制"
        50 -> "从未使用"
        -1 -> "不支持或获取失败"
        else -> "未知分组($bucket)"
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun describeBackgroundActivity(): String {
        // Makes its own call to queryBackgroundRestricted rather than reusing the value captured
        // in the same snapshot.
        return if (queryBackgroundRestricted()) {
            "应用后台活动受限"
        } else {
            "应用后台活动正常"
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun queryBackgroundRestricted(): Boolean {
        return try {
            val acm = AppEntry.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            acm.isBackgroundRestricted
        } catch (e: Exception) {
            // A failed query counts as not restricted, so it cannot by itself make isRestricted
            // true.
            false
        }
    }

    /**
     * 检查是否开启了勿打扰模式，或者处于非正常状态
     */
    private fun isDoNotDisturbActive(): Boolean {
        return try {
            val notificationManager = AppEntry.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

            val currentFilter = notificationManager.currentInterruptionFilter
            // INTERRUPTION_FILTER_ALL = 1 (正常模式 - 允许所有中断)
            // 如果状态不是 1，说明开启了某种勿扰或警报模式
            currentFilter != android.app.NotificationManager.INTERRUPTION_FILTER_ALL
        } catch (e: Exception) {
            // Failures are treated as do-not-disturb being off.
            false
        }
    }

    /**
     * 打印后台限制变化记录
     */
    private fun logSnapshotChange(old: BackgroundRestrictedSnapshot?, current: BackgroundRestrictedSnapshot) {
        // With no previous snapshot there is nothing to compare, so the baseline poll never logs.
        if (old == null) return
        val wasRestricted = old.isRestricted()
        val nowRestricted = current.isRestricted()

        // Only transitions are logged. A change between two restricted states, such as power save
        // being added while already restricted, writes nothing.
        if (!wasRestricted && nowRestricted) {
            DebugReportBridge.writeLog("后台限制监控", "BackgroundRestrictedMonitorTimer", "App后台限制异常记录 ${current.describe()} detail:$current")
        }
        if (wasRestricted && !nowRestricted) {
            DebugReportBridge.writeLog("后台限制监控", "BackgroundRestrictedMonitorTimer", "App后台限制恢复 ${current.describe()} detail:$current")
        }
    }

    override fun start() {
        // The start message is logged before the timer is started.
        DebugReportBridge.writeLog("后台限制监控", "BackgroundRestrictedMonitorTimer", "App后台限制监控启动")
        TimerFacade.startTimer(timerName)
    }
}
