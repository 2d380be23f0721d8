package app.sensor

import app.motion.events.ChargingStatus
import bind.device.location.ChargingStatusListener

/**
 * Forwards charging status callbacks to ChargingStatusListener.
 */
object SessionFacade {

    private val impl = ChargingStatusListener

    fun addListener(callback: suspend (ChargingStatus) -> Unit) { return impl.addListener(callback) }
}
