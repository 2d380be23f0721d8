/*
 * Reads the indices of the currently visible items from the list's latest layout information.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState

internal class VisibleItemsSnapshot(
    private val listState: LazyListState,
) : () -> List<Int> {
    override fun invoke(): List<Int> =
        visibleItemIndices(listState.layoutInfo)
}
