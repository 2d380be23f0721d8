/*
 * Samples battery temperature and the system thermal status once a minute and reports a thermal
 * warning event when the temperature is high. Registration happens in init, on first access to the
 * object, using name, scope, initialDelay and period; start() then starts the timer under the same
 * name. Each run of business() builds a text summary, passes it through checkPowerThermal, then
 * caches the summary. lastWarningTime is the only mutable state and keeps reports at least 30
 * minutes apart.
 */
package app.background.timer

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import app.bridge.LocationStateFacade
import app.bridge.UserEventFacade
import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.ibo.UserEventReportIBO
import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import bind.timer.spi.Startable
import enums.ReportEventType
import gateway.BackgroundLifecycleCache
import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * 温度监控任务
 * 每1分钟执行一次，采集手机温度，温度>=40度时记录并上报服务端
 */
internal object TemperatureMonitorTimerImpl : Startable {

    /**
     * Coroutine scope that the registered timer runs in.
     */
    val scope: CoroutineScope = AppEntry.scope

    /**
     * Key shared by registerTimer and startTimer, so both calls must use this same value.
     */
    val name = "TemperatureMonitorTimerImpl"

    // 温度阈值
    private const val TEMP_THRESHOLD = 40f

    // WARNING级别上报防抖间隔（毫秒）：30分钟
    private const val WARNING_DEBOUNCE_INTERVAL_MS = 30 * 60 * 1000L

    // 上次上报WARNING级别温度的时间戳
    private var lastWarningTime = 0L

    /**
     * Must follow the scope and name declarations, because properties initialize in order and they
     * would still be null here otherwise.
     */
    init {
        // 1分钟执行一次，启动后先延迟4秒执行一次
        TimerFacade.registerTimer(name, scope, initialDelay, period) {
            business()
        }
    }

    /**
     * Only starts the timer; touching the object first runs init, so registration always precedes
     * startTimer.
     */
    override fun start() {
        DebugReportBridge.writeLog("温度监控", "TemperatureMonitorTimer", "App温度监控启动")
        TimerFacade.startTimer(name)
    }

    /**
     * 温度异常上报内容
     */
    private data class PowerThermalBean(
        val level: Int,
        val desc: String,
        val temperature: Float,
    )

    /**
     * 4 × 1000 = 4000 ms before the first run.
     */
    val initialDelay: Long
        get() {
            return 4 * 1000L
        }

    /**
     * 1 × 60 × 1000 = 60000 ms between runs.
     */
    val period: Long
        get() {
            return 1 * 60 * 1000L
        }

    /**
     * apptemp may be "未知" or "获取失败" instead of a number, and thermalLevel may be -1, which
     * displays as "未知状态(-1)".
     */
    suspend fun business() {
        try {
            // 温度异常采集
            val apptemp = readBatteryTemperature()
            val thermalLevel = getThermalStatus()
            val thermalText = thermalStatusText(thermalLevel)
            val tempInfo = "电池温度: ${apptemp}°C | 热状态: $thermalText"
            // Catches its own exceptions, so the summary below is still cached when reporting
            // fails.
            checkPowerThermal(thermalLevel, apptemp)
            // app全局状态保存
            BackgroundLifecycleCache.setBackgroundLifecycle(
                BackgroundLifecycleLocalEntity(
                    lastPhoneTemperature = tempInfo
                )
            )
            DebugReportBridge.writeLog("温度监控", "TemperatureMonitorTimer", "App温度状态 $tempInfo")
        } catch (e: Exception) {
            DebugReportBridge.writeLog("温度监控", "TemperatureMonitorTimer", "App温度异常 message:${e.message ?: ""}")
        }
    }

    /**
     * 检测温度是否超过阈值，记录并上报服务端
     * @param thermalStatus 系统热状态级别（0=正常，1=轻微发热，2=中度发热，3=严重发热，4=临界过热）
     * @param batteryTemperature 电池温度字符串
     */
    private suspend fun checkPowerThermal(thermalStatus: Int, batteryTemperature: String) {
        try {
            // Reads the thermal status again instead of using the parameter, so level and desc in
            // the report can differ, and a failure here skips the report.
            val powerManager = getPowerManager()
            val thermalLevel = powerManager.currentThermalStatus
            // Non-numeric text becomes -1, which is below the threshold, so no report follows.
            val temp = batteryTemperature.toFloatOrNull() ?: -1f
            // Network time, not device time, drives the 30-minute spacing.
            val now = LocationStateFacade.getNetworkTime().timestamp

            // 判断是否需要上报
            if (!isWarningDue(now, temp)) return

            // Set before reporting, so a failed report still holds off the next one for 30
            // minutes.
            lastWarningTime = now
            val remark = PowerThermalBean(
                level = thermalLevel,
                desc = thermalStatusText(thermalStatus),
                temperature = temp
            )
            DebugReportBridge.writeLog("温度监控", "TemperatureMonitorTimer", "App温度异常记录 ${JsonBridge.toJson(remark)}")

            // 上报服务端
            val dto = UserEventReportIBO(
                event = ReportEventType.POWER_THERMAL_WARNING.code,
                startTime = LocationStateFacade.getNetworkTime().timestamp,
                remark = JsonBridge.toJson(remark)
            )
            UserEventFacade.reportUserEvent(dto)
        } catch (e: Exception) {
            DebugReportBridge.writeLog("温度监控", "TemperatureMonitorTimer", "App温度异常记录失败 message:${e.message ?: ""}")
        }
    }

    /**
     * 获取电池温度
     * @return 电池温度(摄氏度)，获取失败时返回"未知"
     */
    private fun readBatteryTemperature(): String {
        return try {
            // A null receiver returns the current sticky battery intent without registering
            // anything.
            val batteryIntent = AppEntry.getInstance().registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            val temperature = batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
            // Worked example: a raw value of 405 gives "40.5". Locale.ROOT keeps "." as the
            // decimal separator, so toFloatOrNull can parse it later.
            if (temperature != -1) {
                // 温度单位为0.1度，转换为摄氏度
                String.format(Locale.ROOT, "%.1f", temperature / 10.0)
            } else {
                "未知"
            }
        } catch (e: Exception) {
            "获取失败"
        }
    }

    private fun getPowerManager(): PowerManager {
        return AppEntry.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    /**
     * 获取系统温控状态级别，获取失败时返回-1
     * @return 0=正常, 1=轻微发热, 2=中度发热, 3=严重发热, 4=临界过热
     */
    private fun getThermalStatus(): Int {
        return try {
            // Any exception here gives -1.
            getPowerManager().currentThermalStatus
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 系统热状态级别文本描述
     */
    private fun thermalStatusText(status: Int): String = when (status) {
        // Handles all seven levels, from 0 to 6, and maps any other value to text containing its
        // number.
        PowerManager.THERMAL_STATUS_NONE -> "正常"
        PowerManager.THERMAL_STATUS_LIGHT -> "轻微发热"
        PowerManager.THERMAL_STATUS_MODERATE -> "中度发热"
        PowerManager.THERMAL_STATUS_SEVERE -> "严重发热"
        PowerManager.THERMAL_STATUS_CRITICAL -> "临界过热"
        PowerManager.THERMAL_STATUS_EMERGENCY -> "紧急过热"
        PowerManager.THERMAL_STATUS_SHUTDOWN -> "过热关机"
        else -> "未知状态($status)"
    }

    /**
     * 判断是否需要记录温度上报
     * @param now 当前时间戳
     * @param temp 电池温度
     */
    private fun isWarningDue(now: Long, temp: Float): Boolean {
        // 1. 防抖检测：30分钟内不重复上报
        if (now - lastWarningTime <= WARNING_DEBOUNCE_INTERVAL_MS) return false

        // 2. 温度阈值检测：温度>=40才上报
        if (!(temp >= TEMP_THRESHOLD)) return false

        // Example: a report at T is followed by a reading of 40.0 at T+30min, which is refused
        // because the difference equals the interval. A reading at T+31min returns true.
        return true
    }

}
