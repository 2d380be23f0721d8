package app.input.rotary

import n3.j_2

/**
 * Node that handles rotary scroll events.
 */
interface RotaryEventHandler : j_2 {

    /**
     * Each returns whether this node handled the event.
     */
    fun onPreEvent(event: RotaryScrollEvent): Boolean
    fun onEvent(event: RotaryScrollEvent): Boolean

}
