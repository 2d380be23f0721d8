/*
 * Keeps the list at its last item as content changes: a shared Ref holds the pinned state, and
 * while pinned it scrolls to the final index.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class EndPinnedOnContentChange(
    private val flag: MutableState<Boolean>,
    private val endPinned: Ref.BooleanRef,
    private val listState: LazyListState,
) {
    suspend operator fun invoke(value: Triple<Int, Boolean, Boolean>) {
        // A true flag clears pinning and skips scrolling.
        if (flag.value) {
            endPinned.element = false
            return
        }
        val totalItems = value.first
        val atEnd = value.second
        val itemVisible = value.third
        // Pinning follows whether the end of the list is currently shown.
        if (itemVisible && !atEnd) {
            endPinned.element = false
        } else if (atEnd) {
            endPinned.element = true
        }
        // Example: with 10 items, pinned, not at end and end item not visible, it scrolls to index
        // 9; an empty list never scrolls.
        val shouldScroll =
            endPinned.element &&
                !atEnd &&
                !itemVisible &&
                totalItems > 0
        if (shouldScroll) {
            listState.scrollToItem(
                index = totalItems - 1,
            )
        }
    }
}
