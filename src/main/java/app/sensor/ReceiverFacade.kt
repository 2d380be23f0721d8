/*
 * Forwards accelerometer callbacks to AccelerometerListener, returning its Boolean result from
 * addListener, and delegates clearListeners to it.
 */
package app.sensor

import app.motion.events.AccelerometerSample
import bind.device.location.AccelerometerListener

object ReceiverFacade {

    private val impl = AccelerometerListener

    fun addListener(callback: (AccelerometerSample) -> Unit): Boolean { return impl.addListener(callback) }

    fun clearListeners() { impl.clearListeners() }
}
