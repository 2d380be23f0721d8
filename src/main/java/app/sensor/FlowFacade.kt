/*
 * Passes a suspending battery level callback straight to BatteryLevelListener.addListener.
 */
package app.sensor

import app.motion.events.BatteryLevelStatus
import bind.device.location.BatteryLevelListener

object FlowFacade {

    private val impl = BatteryLevelListener

    fun addListener(callback: suspend (BatteryLevelStatus) -> Unit) { return impl.addListener(callback) }
}
