/*
 * Fires the reach-start callback once per arrival at the top; leaving the start arms the flag, and
 * firing disarms it until the list leaves again.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.MutableState
import app.ui.event.ScrollListEvent

internal class ReachStartCollector(
    private val event: ScrollListEvent,
    private val flag: MutableState<Boolean>,
) {
    suspend operator fun invoke(reachStart: Boolean) {
        when {
            !reachStart -> writeBooleanState(flag, true)
            readBooleanState(flag) -> {
                event.onReachStart?.invoke()
                writeBooleanState(flag, false)
            }
        }
    }
}
