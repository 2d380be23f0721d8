/*
 * Exposes MotionStatusListenerImpl through one object. updateLocation hands longitude, latitude,
 * fix time and speed to consumeLocationSample. getSnapshot and getMotionStatus read the current
 * state without suspending. registerListeners starts the implementation with separate motion
 * status and step count callbacks, and unregisterListeners stops it.
 */
package app.sensor

import app.motion.events.MotionSnapshot
import app.motion.events.MotionStatusChanged
import app.motion.events.MotionStepChanged
import bind.device.location.MotionStatusListenerImpl
import tracking.MotionStatus

object LocationFacade {

    private val impl = MotionStatusListenerImpl

    suspend fun updateLocation(longitude: Double, latitude: Double, gpsLocateTime: Long, speed: Double) { return impl.consumeLocationSample(longitude, latitude, gpsLocateTime, speed) }

    fun getSnapshot(): MotionSnapshot { return impl.getSnapshot() }

    fun getMotionStatus(): MotionStatus { return impl.getMotionStatus() }

    suspend fun registerListeners(
        onMotionStatusChanged: suspend (MotionStatusChanged) -> Unit,
        onStepCountChanged: suspend (MotionStepChanged) -> Unit,
    ) { return impl.start(onMotionStatusChanged, onStepCountChanged) }

    suspend fun unregisterListeners() { return impl.stop() }
}
