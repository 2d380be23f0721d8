/*
 * Reads the list's total item count and whether the end item is currently visible, returned as one
 * pair.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState

internal class ItemCountAndFlagSnapshot(
    private val listState: LazyListState,
) : () -> Pair<Int, Boolean> {
    override fun invoke(): Pair<Int, Boolean> {
        val layoutInfo = listState.layoutInfo
        return layoutInfo.totalItemsCount to isEndItemVisible(layoutInfo)
    }
}
