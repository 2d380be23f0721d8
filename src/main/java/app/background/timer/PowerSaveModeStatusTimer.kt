/*
 * Samples the device's power-save-mode flag once a minute, starting immediately, and hands each
 * sample to callbacks supplied by an injected provider. Creating the object runs the init block,
 * which registers the tick with TimerFacade under its name, so any call to start() always finds
 * the timer already registered. Each tick asks the provider for a fresh callback list. It builds a
 * ScreenQuery stamped with network time only when that list is non-empty, then posts delivery to
 * the main dispatcher.
 */
package app.background.timer

import app.renratec.bind.app.AppEntry
import app.bridge.LocationStateFacade
import app.facade.TimerFacade
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import query.ScreenQuery
import bind.timer.spi.Startable
import status.StatusType
import app.bridge2.PowerSensor

/**
 * 省电模式状态定时器
 * 定时获取当前省电模式状态，并分发给注册的回调
 */
object PowerSaveModeStatusTimer : Startable {

    val scope: CoroutineScope = AppEntry.scope

    val initialDelay: Long = 0L

    /** 每 1 分钟检测一次 */
    val period: Long = 1 * 60 * 1000L

    val name: String = "PowerSaveModeStatusTimerImpl"

    /**
     * Holds a function, not a list, so callbacks added or removed after registration are seen on
     * the next tick; null until setCallbackProvider is called.
     */
    private val callbackProvider = AtomicReference<(() -> List<suspend (ScreenQuery) -> Unit>)?>(null)

    override fun setCallbackProvider(provider: () -> List<suspend (ScreenQuery) -> Unit>) {
        callbackProvider.set(provider)
    }

    suspend fun dispatchCurrentStatus() {
        // An unset provider yields an empty list, and the early return then skips both the sensor
        // read and the network-time lookup.
        val currentCallbackList = loadCallbacks()
        if (currentCallbackList.isEmpty()) return
        processAndDispatch(currentCallbackList)
    }

    private suspend fun loadCallbacks(): List<suspend (ScreenQuery) -> Unit> {
        return callbackProvider.get()?.invoke() ?: emptyList()
    }

    private suspend fun processAndDispatch(
        currentCallbackList: List<suspend (ScreenQuery) -> Unit>
    ) {
        val result = buildStatus()
        dispatchResult(currentCallbackList, result)
    }

    suspend fun buildStatus(): ScreenQuery {
        // Despite its name, this local holds the power-save-mode result, which goes into
        // isPowerSaveMode.
        val isCharging = PowerSensor.isPowerSaveMode()
        val result = ScreenQuery(
            type = StatusType.POWER_SAVE_MODE_STATUS,
            timestampMs = LocationStateFacade.getNetworkTime().timestamp,
            isPowerSaveMode = isCharging,
        )
        return result
    }

    private suspend fun dispatchResult(
        currentCallbackList: List<suspend (ScreenQuery) -> Unit>,
        result: ScreenQuery
    ) {
        // The launch is not joined, so the tick returns before the callbacks run; they run one
        // after another, in list order, on the main thread, all with the same result.
        AppEntry.scope.launch(Dispatchers.Main) {
            currentCallbackList.forEach { callback -> callback(result) }
        }
    }

    init {
        TimerFacade.registerTimer(name, scope, initialDelay, period) {
            dispatchCurrentStatus()
        }
    }

    override fun start() {
        TimerFacade.startTimer(name)
    }
}
