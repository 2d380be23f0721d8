/*
 * Fires the reach-end callback once per arrival at the end: the flag is armed whenever the end is
 * not reached and cleared after firing.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.MutableState
import app.ui.event.ScrollListEvent

internal class ReachEndCollector(
    private val event: ScrollListEvent,
    private val flag: MutableState<Boolean>,
) {
    suspend operator fun invoke(reachEnd: Boolean) {
        when {
            !reachEnd -> writeBooleanState(flag, true)
            readBooleanState(flag) -> {
                event.onReachEnd?.invoke()
                writeBooleanState(flag, false)
            }
        }
    }
}
