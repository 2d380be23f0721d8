package app.sensor

import app.motion.events.LocationError
import app.motion.events.LocationSample
import app.motion.events.LocationTriggerSingle
import app.motion.events.LocationUpdatePolicy
import bind.device.location.LocationListenerImpl

/**
 * Thin wrapper whose names differ from the calls: load stops all updates, submit asks for one
 * location, update changes the policy.
 */
object PolicyFacade {

    private val impl = LocationListenerImpl

    suspend fun request(
        policy: LocationUpdatePolicy,
        onSuccess: suspend (LocationSample) -> Unit,
        onFail: suspend (LocationError) -> Unit
    ) { return impl.start(policy, onSuccess, onFail) }

    /**
     * Stops every active location request, not just one.
     */
    suspend fun load() { return impl.stopListeningAndReset() }

    suspend fun submit(ibo: LocationTriggerSingle) { return impl.triggerSingle(ibo) }

    suspend fun update(ibo: LocationUpdatePolicy) { return impl.updatePolicy(ibo) }
}
