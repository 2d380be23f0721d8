/*
 * Watches power broadcasts and passes a ChargingStatus to one stored callback when the charging
 * flag differs from the last reading. setCallback stores the callback under lock, then registers
 * the receiver. Each broadcast launches updateChargingState, which reads PowerSensor, compares
 * with lastIsCharging and calls dispatchCharging, which runs the callback on Dispatchers.Default.
 */
package app.renratec.bind.device.listener.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.bridge.LocationStateFacade
import app.motion.events.ChargingStatus
import app.renratec.bind.app.AppEntry
import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import app.bridge2.PowerSensor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @Description 充电状态监听
 */
object ChargingStatusListenerImpl {
    private const val TAG = "ChargingStatusListener.callback"

    private var callback: (suspend (ChargingStatus) -> Unit)? = null
    /**
     * Null until the first broadcast is handled, so the first reading is always dispatched.
     */
    private var lastIsCharging: Boolean? = null
    private var receiver: BroadcastReceiver? = null
    private val lock = Any()

    fun setCallback(callback: suspend (ChargingStatus) -> Unit) {
        ActionBridge.runSynchronized(lock) {
            this.callback = callback
        }
        registerReceiver()
    }

    suspend fun dispatchCharging(isCharging: Boolean, timestampMs: Long) {
        // With no callback set, the status is dropped.
        val current = ActionBridge.runSynchronized(lock) { this.callback } ?: return
        AppEntry.scope.launch(Dispatchers.Default) {
            current(ChargingStatus(timestampMs, isCharging))
        }
    }

    private suspend fun updateChargingState() {
        // 充电状态未变化时不再分发
        val isCharging = PowerSensor.isCharging()
        val currentTimeMs = LocationStateFacade.getNetworkTime().timestamp
        DebugReportBridge.writeLog("手机状态", "充电状态监听", "currentTimeMs:${currentTimeMs} isCharging:${isCharging} lastIsCharging:${lastIsCharging}")
        val last = lastIsCharging
        // Example: last true, now true, so it returns; last false, now true, so it dispatches.
        if (last != null && last == isCharging) return

        lastIsCharging = isCharging
        dispatchCharging(isCharging, LocationStateFacade.getNetworkTime().timestamp)
    }

    fun registerReceiver() {
        // Later setCallback calls only swap the callback and keep the existing receiver.
        if (receiver != null) return

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            // Battery-changed broadcasts arrive often, so the check in updateChargingState filters
            // out most of them.
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }

        val newReceiver = ChargingBroadcastReceiver()
        AppEntry.getInstance().registerReceiver(newReceiver, filter)
        receiver = newReceiver
    }

    class ChargingBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast starts its own coroutine.
            AppEntry.scope.launch {
                updateChargingState()
            }
        }
    }
}
