/*
 * When the viewport changes, scrolls straight to the last item unless the flag is set or the list
 * is empty.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal class EndPinnedOnViewportResize(
    private val flag: MutableState<Boolean>,
    private val listState: LazyListState,
) {
    suspend operator fun invoke(value: Triple<Int, Int, Int>) {
        if (flag.value) {
            return
        }
        // Only the item count is read; the two offset slots are ignored here.
        val totalItems = value.third
        if (totalItems <= 0) {
            return
        }
        listState.scrollToItem(
            index = totalItems - 1,
        )
    }
}
