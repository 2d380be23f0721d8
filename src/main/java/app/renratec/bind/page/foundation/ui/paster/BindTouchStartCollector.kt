/*
 * Waits in a pointer-input block for the first press, then runs the touch-start callback in a
 * separate coroutine.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BindTouchStartCollector(
    private val scope: CoroutineScope,
    private val onTouchStart: suspend () -> Unit,
) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        // Presses already consumed by other handlers still count.
        awaitFirstDown(requireUnconsumed = false)
        scope.launch {
            onTouchStart()
        }
    }
}
