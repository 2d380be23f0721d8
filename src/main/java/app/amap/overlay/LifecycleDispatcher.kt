/*
 * Forwards lifecycle events to one optional listener, dropping any event equal to the last one,
 * whether it came through invoke, onEvent, resume, pause or destroy.
 */
package app.amap.overlay

import logging.Logger
import maptypes.LifecycleEvent

class LifecycleDispatcher : (LifecycleEvent) -> Unit {
    private var listener: ((LifecycleEvent) -> Unit)? = null
    private var currentState: LifecycleEvent? = null

    override fun invoke(event: LifecycleEvent) {
        onEvent(event)
    }

    fun resume() {
        dispatch(event = LifecycleEvent.RESUMED)
    }

    fun pause() {
        dispatch(event = LifecycleEvent.PAUSED)
    }

    fun destroy() {
        dispatch(event = LifecycleEvent.DESTROYED)
    }

    fun onEvent(event: LifecycleEvent) {
        dispatch(event)
    }

    fun setListener(listener: ((LifecycleEvent) -> Unit)?) {
        this.listener = listener
    }

    private fun dispatch(event: LifecycleEvent) {
        // Only back-to-back repeats are dropped; RESUMED, PAUSED, RESUMED passes all three.
        if (currentState == event) {
            Logger
                .getInstance()
                .d("test_amap_lifecycle AmapContainerCore.lifecycleDispatcher skip duplicate event=$event")
            return
        }
        Logger
            .getInstance()
            .d("test_amap_lifecycle AmapContainerCore.lifecycleDispatcher dispatch from=$currentState to=$event")
        // The state is recorded even with no listener set, so an event sent then is not
        // redelivered to a later listener.
        currentState = event
        listener?.invoke(event)
    }
}
