/*
 * Forwards starting and stopping direction updates to OrientationListener, passing the
 * Float-taking callback through unchanged.
 */
package app.sensor

import bind.device.location.OrientationListener

object DirectionFacade {

    private val impl = OrientationListener

    fun addDirectionListener(onDirectionChanged: (Float) -> Unit) { return impl.startListening(onDirectionChanged) }

    fun stopDirectionUpdates() { impl.stopListening() }
}
