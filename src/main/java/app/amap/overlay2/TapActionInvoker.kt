/*
 * A function object that calls whatever lambda the State holds at the moment it is invoked.
 */
package app.amap.overlay2

import androidx.compose.runtime.State

class TapActionInvoker(
    private val action: State<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        action.value()
    }
}
