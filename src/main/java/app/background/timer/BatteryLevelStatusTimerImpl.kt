/*
 * Polls the charging state on a timer and passes each reading, wrapped in a ScreenQuery, to
 * callbacks from a provider. Initializing the object registers the timer with TimerFacade, and
 * start() starts it by name. Each tick runs business(): it fetches callbacks, skips the tick if
 * there are none, reads the sensor, logs on change or after a full interval, then dispatches
 * asynchronously.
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

object BatteryLevelStatusTimerImpl : Startable {

    val initialDelayMs: Long = 0L
    val scope: CoroutineScope = AppEntry.scope
    val intervalMs: Long = 60000L // 60秒轮询一次
    val name: String = "BatteryLevelStatusTimerImpl"


    /**
     * Holds a provider rather than a list, so it is invoked on every tick and callbacks set later
     * take effect on the next run; stays null until setCallbackProvider is called.
     */
    private val callbackProvider = AtomicReference<(() -> List<suspend (t: ScreenQuery) -> Unit>)?>(null)
    override fun setCallbackProvider(provider: () -> List<suspend (t: ScreenQuery) -> Unit>) {
        callbackProvider.set(provider)
    }

    /**
     * Time of the last debug log, not of the last poll; it starts at 0, so the first check always
     * passes the interval test.
     */
    private var lastReportTimeMs: Long = 0L

    private var lastBatteryLevel: Int? = null

    suspend fun loadCallbacks() = callbackProvider.get()?.invoke() ?: emptyList()


    suspend fun collectStatus(): ScreenQuery {
        val batteryLevel = PowerSensor.getBatteryLevel()
        // Network time is read twice, once for the log and once for the query, so the two
        // timestamps can differ slightly.
        reportIfChanged(batteryLevel, LocationStateFacade.getNetworkTime().timestamp)
        return ScreenQuery(
            type = StatusType.BATTERY_LEVEL_STATUS,
            timestampMs = LocationStateFacade.getNetworkTime().timestamp,
            batteryLevel = batteryLevel
        )
    }

    /**
     * Logs when the level differs from the last logged one (or none was logged) or when at least
     * intervalMs has passed since the last log. Example: 80 was logged at 1,000,000; a reading of
     * 80 at 1,059,000 is skipped, while one at 1,060,000 is logged. The state changes only when a
     * log is written.
     */
    fun reportIfChanged(batteryLevel: Int, currentTimeMs: Long) {
        val lastBatteryLevelValue = lastBatteryLevel
        val isValueChanged = lastBatteryLevelValue == null || lastBatteryLevelValue != batteryLevel
        val timeDiffMs = currentTimeMs - lastReportTimeMs
        val isIntervalExceeded = timeDiffMs >= intervalMs

        if (isValueChanged || isIntervalExceeded) {
            lastBatteryLevel = batteryLevel
            lastReportTimeMs = currentTimeMs
            DebugReportBridge.writeLog(
                "手机状态",
                "电量状态查询",
                "currentTimeMs:$currentTimeMs batteryLevel:$batteryLevel lastBatteryLevel:$lastBatteryLevelValue isValueChanged:$isValueChanged"
            )
        }
    }

    suspend fun dispatchResult(currentCallbackList: List<suspend (t: ScreenQuery) -> Unit>, result: ScreenQuery) {
        // The launch is not awaited, so business() returns before callbacks finish; callbacks run
        // one after another in list order on Dispatchers.Default, and one that throws stops those
        // after it.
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
        // With no callbacks, the sensor is not read and nothing is logged.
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
