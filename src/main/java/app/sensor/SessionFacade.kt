/*
 * Hands a suspending charging status callback to ChargingStatusListenerImpl through its
 * setCallback method.
 */
package app.sensor

import app.motion.events.ChargingStatus
import app.renratec.bind.device.listener.impl.ChargingStatusListenerImpl

object SessionFacade {

    private val impl = ChargingStatusListenerImpl

    fun addListener(callback: suspend (ChargingStatus) -> Unit) { return impl.setCallback(callback) }
}
