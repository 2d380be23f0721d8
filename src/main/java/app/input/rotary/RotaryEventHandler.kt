package app.input.rotary

import androidx.compose.ui.node.DelegatableNode

/**
 * Node that handles rotary scroll events.
 */
interface RotaryEventHandler : DelegatableNode {

    /**
     * Each returns whether this node handled the event.
     */
    fun onPreEvent(event: RotaryScrollEvent): Boolean
    fun onEvent(event: RotaryScrollEvent): Boolean

}
