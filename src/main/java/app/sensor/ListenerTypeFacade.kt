/*
 * addListener maps onto ScreenStatusListenerImpl.start rather than an add call. Only stopListener
 * suspends, so stopping has to be called from a coroutine.
 */
package app.sensor

import app.motion.events.ScreenStatusResult
import bind.device.location.ScreenStatusListenerImpl
import listener.ListenerType

/**
 * Starts and stops ScreenStatusListener per listener type.
 */
object ListenerTypeFacade {

    private val impl = ScreenStatusListenerImpl

    fun addListener(listenerType: ListenerType, callback: suspend (ScreenStatusResult) -> Unit) { return impl.start(listenerType, callback) }

    suspend fun stopListener(listenerType: ListenerType) { return impl.stop(listenerType) }
}
