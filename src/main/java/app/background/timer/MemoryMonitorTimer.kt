/*
 * Once a minute, after a 2-second initial delay, a TimerFacade timer registered in init calls
 * reportMemory. That method writes a formatted memory summary as lastMemoryInfo into
 * BackgroundLifecycleCache. No callback is involved, and stop() is not overridden.
 */
package app.background.timer

import app.facade.TimerFacade
import app.bridge2.MemoryStats
import app.renratec.bind.app.AppEntry
import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import gateway.BackgroundLifecycleCache
import bind.timer.spi.Startable
import java.util.Locale

/**
 * 职责：按分钟把应用内存信息写入后台生命周期记录。
 * 注意：属于纯时间驱动 timer，无需 callback，也不覆盖 stop()。
 */
object MemoryMonitorTimer : Startable {

    val NAME: String = "MemoryMonitorTimerImpl"
    val scope = AppEntry.scope
    val INITIAL_DELAY_MS: Long = 2_000L
    val PERIOD_MS: Long = 60_000L

    init {
        TimerFacade.registerTimer(NAME, scope, INITIAL_DELAY_MS, PERIOD_MS) {
            reportMemory()
        }
    }

    suspend fun reportMemory() {
        // If any of the three readings is null, the tick ends without writing anything.
        val usedBytes = MemoryStats.usedMemoryBytes() ?: return
        val totalBytes = MemoryStats.totalMemoryBytes() ?: return
        val usagePercent = MemoryStats.memoryUsagePercent() ?: return

        val usedMb = usedBytes / (1024 * 1024)
        // For example, usedBytes 524288000 gives 500MB and totalBytes 4294967296 gives 4.0GB. Used
        // memory is truncated to whole MB, while total memory and percent get one decimal.
        // Locale.ROOT keeps the decimal separator a dot.
        val info = "${usedMb}MB | 总内存: ${String.format(Locale.ROOT, "%.1f", totalBytes.toDouble() / (1024 * 1024 * 1024))}GB | 占用率: ${String.format(Locale.ROOT, "%.1f", usagePercent)}%"

        BackgroundLifecycleCache.setBackgroundLifecycle(
            BackgroundLifecycleLocalEntity(
                lastMemoryInfo = info
            )
        )
    }

    override fun start() {
        TimerFacade.startTimer(NAME)
    }

}
