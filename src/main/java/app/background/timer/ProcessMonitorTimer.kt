/*
 * Every three minutes, after a three-second delay, reads the app process's importance, OOM
 * adjustment, name and state and writes them as one debug log line. The init block registers the
 * tick with TimerFacade on first access to the object, and start() logs a startup line before
 * starting the timer by name.
 */
package app.background.timer

import app.renratec.bind.app.AppEntry
import app.facade.TimerFacade
import kotlinx.coroutines.CoroutineScope
import bind.timer.spi.Startable
import app.bridge2.DebugReportBridge
import app.bridge2.ProcessInfoBridge

/**
 * 进程监控定时器
 * 定时获取App进程信息状态并记录日志
 */
object ProcessMonitorTimer : Startable {

    val scope: CoroutineScope = AppEntry.scope
    val initialDelay = 3_000L
    val period: Long = 3 * 60 * 1000L
    val name: String = "ProcessMonitorTimerImpl"

    /**
     * Lookups match these keys exactly, so any importance value between or outside them falls to
     * the fallback label in describeImportance.
     */
    private val importanceLabels = mapOf(
        100 to "前台进程",
        125 to "前台服务进程",
        200 to "可见进程",
        230 to "可感知进程",
        300 to "服务进程",
        325 to "顶级休眠进程",
        350 to "无法保存状态进程",
        400 to "缓存进程",
        1000 to "已销毁进程"
    )

    /** 获取当前进程状态并记录日志 */
    suspend fun monitorProcess() {
        val processInfo = ProcessInfoBridge.getProcessInfoAsync()
        // For example, importance 200 yields "200 (可见进程)", and 150 yields "150 (未知级别(150))".
        val importanceStr = "${processInfo.importance} (${describeImportance(processInfo.importance)})"
        // A null OOM adjustment is shown as 未知 rather than the text null.
        val oomAdjStr = processInfo.oomAdj ?: "未知"
        val processStatus = "$importanceStr OOM_ADJ: $oomAdjStr"
        DebugReportBridge.writeLog("进程监控", "ProcessMonitorTimer", "App进程状态 $processStatus process:${processInfo.processName} state:${processInfo.processState}")
    }

    init {
        TimerFacade.registerTimer(name, scope, initialDelay, period) {
            monitorProcess()
        }
    }

    override fun start() {
        DebugReportBridge.writeLog("进程监控", "ProcessMonitorTimer", "App进程监控启动")
        TimerFacade.startTimer(name)
    }

    private fun describeImportance(importance: Int?): String =
        importanceLabels[importance] ?: "未知级别($importance)"
}
