/*
 * Registers a suspending network status callback with NetworkStatusListenerImpl under a key;
 * ListenerKey is an import alias for ListenerTarget.
 */
package app.sensor

import app.motion.events.NetworkStatusResult
import bind.device.location.NetworkStatusListenerImpl
import listener.ListenerTarget as ListenerKey

object ListenerFacade {

    private val impl = NetworkStatusListenerImpl

    fun addListener(listenerKey: ListenerKey, callback: suspend (NetworkStatusResult) -> Unit) { return impl.addListener(listenerKey, callback) }
}
