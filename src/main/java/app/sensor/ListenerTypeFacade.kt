package app.sensor

import app.motion.events.ScreenStatusResult
import bind.device.location.ScreenStatusListenerImpl
import listener.ListenerType

/**
 * fetchListener stops the listener of the given type rather than reading it.
 */
object ListenerTypeFacade {

    private val impl = ScreenStatusListenerImpl

    fun addListener(listenerType: ListenerType, callback: suspend (ScreenStatusResult) -> Unit) { return impl.start(listenerType, callback) }

    suspend fun fetchListener(listenerType: ListenerType) { return impl.stop(listenerType) }
}
