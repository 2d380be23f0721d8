/*
 * Runs two periodic checks on TaskScheduler at logging level. Every minute it logs screen state,
 * brightness, charging and battery level. Every hour it logs the network type and, on Wi-Fi, the
 * SSID and BSSID. The checks only log and send nothing. startTimers schedules each task whose
 * future is unset, and stopTimers cancels by name and clears the future, so the two can alternate.
 */
package app.renratec.bind.component

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import network.NetworkStatus
import scheduler.TaskScheduler
import util.ChargingState
import util.LogUtils
import util.SystemState
import util.brightnessLevel
import util.chargingText
import util.toText

/**
 * 设备状态定时查询
 */
class MobileStatusScheduledComponent(private val context: Context) {
    /**
     * 状态查询定时器
     */
    private val tasks = listOf(
        ScheduledTask("手机状态-分钟查询", 1, TimeUnit.MINUTES, {
            val screenState = SystemState.isScreenOn()
            val brightness = (context.brightnessLevel() * 100).toInt()
            val isCharging = ChargingState.isCharging()
            val batteryLevel = SystemState.batteryLevel()
            LogUtils.log("屏幕状态", "查询到${screenState.toText()}，亮度：$brightness")
            LogUtils.log("电量状态", "查询到${isCharging.chargingText()}，电量：$batteryLevel")
        }),
        ScheduledTask("网络状态-小时查询", 1, TimeUnit.HOURS, {
            val type = NetworkUtils.getNetworkType()
            val networkInfo = NetworkStatus.networkInfo(type)
            var ssid: String? = null
            var bssid: String? = null
            // Off Wi-Fi, both values stay null and the log line prints them as null.
            if (NetworkStatus.isWifi()) {
                ssid = NetworkStatus.ssid(context)
                bssid = NetworkStatus.bssid(context)
            }
            LogUtils.log("网络状态", "查询到${networkInfo.typeName}，ssid：$ssid，bssid：$bssid")
        })
    )

    fun startTimers() {
        this.tasks.forEach {
            // A set future marks a running task, so calling startTimers twice does not schedule it
            // again.
            if (it.future == null) {
                LogUtils.log("问题排查", "检查计时器开启")
                // An initial delay of 0 runs the task at once, then once every period in its unit.
                val future = TaskScheduler.schedule(
                    TaskScheduler.Level.LOGGING,
                    it.name,
                    { it.task() },
                    0,
                    it.period,
                    it.unit
                )
                it.future = future
            }
        }
    }

    fun stopTimers() {
        this.tasks.forEach {
            LogUtils.log("问题排查", "检查计时器关闭:${it.name}")
            TaskScheduler.cancel(it.name)
            // Clearing the future lets the next startTimers call schedule this task again.
            it.future = null
        }
    }

    /**
     * future is the only mutable field; it holds the scheduled handle that startTimers sets and
     * stopTimers clears.
     */
    private data class ScheduledTask(
        // 任务名称
        val name: String,

        // 间隔时间
        val period: Long,

        // 间隔时间单位
        val unit: TimeUnit,

        // 任务
        val task: () -> Unit,

        // 已开启的定时任务
        var future: ScheduledFuture<*>? = null
    )
}
