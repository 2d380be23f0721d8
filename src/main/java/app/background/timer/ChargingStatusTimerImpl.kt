/*
 * Reads whether the device is charging on a timer and delivers the result as a ScreenQuery to
 * provider-supplied callbacks. TimerFacade registration happens in the object's init, and start()
 * only starts the registered timer by name. On each run business() loads callbacks, returns early
 * when the list is empty, queries PowerSensor, writes a debug log on a state change or interval
 * expiry, and launches delivery without waiting.
 */
package app.background.timer

import app.bridge.LocationStateFacade
import app.bridge2.DebugReportBridge
import app.bridge2.PowerSensor
import app.facade.TimerFacade
import query.ScreenQuery
import status.StatusType
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ChargingStatusTimerImpl : Startable {

    val initialDelayMs: Long = 0L
    val scope: CoroutineScope = AppEntry.scope
    val intervalMs: Long = 60000L // 60秒轮询一次
    val name: String = "ChargingStatusTimerImpl"


    /**
     * Each tick invokes the provider afresh, so replacing it through setCallbackProvider affects
     * the next run; a null provider yields an empty list.
     */
    private val callbackProvider = AtomicReference<(() -> List<suspend (t: ScreenQuery) -> Unit>)?>(null)
    override fun setCallbackProvider(provider: () -> List<suspend (t: ScreenQuery) -> Unit>) {
        callbackProvider.set(provider)
    }

    /**
     * Tracks the last log time, starting at 0, so the first comparison always exceeds the
     * interval.
     */
    private var lastReportTimeMs: Long = 0L

    private var lastIsCharging: Boolean? = null

    suspend fun loadCallbacks() = callbackProvider.get()?.invoke() ?: emptyList()


    suspend fun collectStatus(): ScreenQuery {
        val isCharging = PowerSensor.isCharging()
        // The log and the returned query each fetch network time separately.
        reportIfChanged(isCharging, LocationStateFacade.getNetworkTime().timestamp)
        return ScreenQuery(
            type = StatusType.CHARGING_STATUS,
            timestampMs = LocationStateFacade.getNetworkTime().timestamp,
            isCharging = isCharging,
        )
    }

    /**
     * Writes a log when the charging flag flips, when no flag has been logged yet, or when at
     * least intervalMs has elapsed since the last log. Example: true logged at 500,000; true again
     * at 530,000 is skipped, false at 530,000 is logged. lastIsCharging and lastReportTimeMs
     * change only when logging.
     */
    fun reportIfChanged(isCharging: Boolean, currentTimeMs: Long) {
        val lastIsChargingValue = lastIsCharging
        val isValueChanged = lastIsChargingValue == null || lastIsChargingValue != isCharging
        val timeDiffMs = currentTimeMs - lastReportTimeMs
        val isIntervalExceeded = timeDiffMs >= intervalMs

        if (isValueChanged || isIntervalExceeded) {
            lastIsCharging = isCharging
            lastReportTimeMs = currentTimeMs
            DebugReportBridge.writeLog(
                "手机状态",
                "充电状态查询",
                "currentTimeMs:$currentTimeMs isCharging:$isCharging lastIsCharging:$lastIsChargingValue isValueChanged:$isValueChanged"
            )
        }
    }

    suspend fun dispatchResult(currentCallbackList: List<suspend (t: ScreenQuery) -> Unit>, result: ScreenQuery) {
        // Fire-and-forget: business() does not wait for this coroutine; callbacks run sequentially
        // on Dispatchers.Default, and an exception in one skips the rest.
        AppEntry.scope.launch(Dispatchers.Default) {
            currentCallbackList.forEach { callback ->
                callback(result)
            }
        }
    }

    private suspend fun processAndDispatch(currentCallbackList: List<suspend (t: ScreenQuery) -> Unit>) {
        val result = collectStatus()
        dispatchResult(currentCallbackList, result)
    }

    suspend fun business() {
        val currentCallbackList = loadCallbacks()
        // No callbacks means no sensor read and no log for this tick.
        if (currentCallbackList.isEmpty()) return
        processAndDispatch(currentCallbackList)
    }

    init {
        TimerFacade.registerTimer(
            name,
            scope,
            initialDelayMs,
            intervalMs,
            { business() }
        )
    }


    override fun start() {
        TimerFacade.startTimer(name)
    }


}
