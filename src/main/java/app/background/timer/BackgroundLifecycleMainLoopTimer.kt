/*
 * Every three seconds, writes the current network time into BackgroundLifecycleCache as both the
 * running and the shutdown timestamp. The cache therefore holds the latest moment this loop ran.
 * The frozen-detection timer reads runningTimestamp from it to place the start of a frozen period.
 */
package app.background.timer

import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import app.bridge.LocationStateFacade
import gateway.BackgroundLifecycleCache
import app.facade.TimerFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import bind.timer.spi.Startable
import java.util.concurrent.TimeUnit

object BackgroundLifecycleMainLoopTimer : Startable {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    val sampleIntervalMs: Long = TimeUnit.SECONDS.toMillis(3)
    val reportDelayMs: Long = TimeUnit.SECONDS.toMillis(10)
    val timerName: String = "BackgroundLifecycleMainLoopTimerImpl"

    suspend fun recordTick() {
        val now = LocationStateFacade.getNetworkTime().timestamp
        // Each tick replaces the whole entity, so only the latest time is kept.
        BackgroundLifecycleCache.setBackgroundLifecycle(
            BackgroundLifecycleLocalEntity(runningTimestamp = now, shutdownTimestamp = now)
        )
    }

    init {
        TimerFacade.registerTimer(timerName, scope, sampleIntervalMs, reportDelayMs) { recordTick() }
    }

    override fun start() {
        TimerFacade.startTimer(timerName)
    }
}
