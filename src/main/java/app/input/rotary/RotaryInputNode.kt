/*
 * Adapts two optional, reassignable lambdas to the rotary handler interface; a missing callback
 * answers false, leaving the event unconsumed.
 */
package app.input.rotary

import androidx.compose.ui.Modifier

class RotaryInputNode(
    var onEvent: ((RotaryScrollEvent) -> Boolean)?,
    var onPreEvent: ((RotaryScrollEvent) -> Boolean)?
) : Modifier.Node(), RotaryEventHandler {

    override fun onPreEvent(event: RotaryScrollEvent): Boolean {
        return onPreEvent?.invoke(event) ?: false
    }

    override fun onEvent(event: RotaryScrollEvent): Boolean {
        return onEvent?.invoke(event) ?: false
    }

}
