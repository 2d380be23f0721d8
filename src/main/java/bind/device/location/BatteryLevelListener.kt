package bind.device.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.bridge.LocationStateFacade
import app.bridge2.PowerSensor
import app.motion.events.BatteryLevelStatus
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch

/**
 * Battery level listener: on each battery broadcast whose level differs from the last one, the
 * registered callbacks get the new level (app.sensor.FlowFacade).
 */
object BatteryLevelListener {
    private val lock = Any()
    private val callbacks = mutableListOf<suspend (BatteryLevelStatus) -> Unit>()
    private var lastLevel: Int? = null
    private var receiver: BroadcastReceiver? = null

    fun addListener(callback: suspend (BatteryLevelStatus) -> Unit) {
        synchronized(lock) { callbacks.add(callback) }
        if (receiver != null) return
        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                AppEntry.scope.launch { dispatchLevel() }
            }
        }
        receiver = newReceiver
        AppEntry.getInstance().registerReceiver(newReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    private suspend fun dispatchLevel() {
        val level = PowerSensor.getBatteryLevel()
        val current = synchronized(lock) {
            if (lastLevel == level) return
            lastLevel = level
            callbacks.toList()
        }
        val status = BatteryLevelStatus(LocationStateFacade.getNetworkTime().timestamp, level)
        current.forEach { it(status) }
    }
}
