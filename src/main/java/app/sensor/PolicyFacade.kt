package app.sensor

import app.motion.events.LocationError
import app.motion.events.LocationSample
import app.motion.events.LocationTriggerSingle
import app.motion.events.LocationUpdatePolicy
import bind.device.location.LocationListenerImpl

/**
 * Thin wrapper over LocationListenerImpl: stopAll stops all updates, triggerSingle asks for one
 * location, updatePolicy changes the policy.
 */
object PolicyFacade {

    private val impl = LocationListenerImpl

    suspend fun start(
        policy: LocationUpdatePolicy,
        onSuccess: suspend (LocationSample) -> Unit,
        onFail: suspend (LocationError) -> Unit
    ) { return impl.start(policy, onSuccess, onFail) }

    /**
     * Stops every active location request, not just one.
     */
    suspend fun stopAll() { return impl.stopListeningAndReset() }

    suspend fun triggerSingle(ibo: LocationTriggerSingle) { return impl.triggerSingle(ibo) }

    suspend fun updatePolicy(ibo: LocationUpdatePolicy) { return impl.updatePolicy(ibo) }
}
