/*
 * Reads the list's current total item count from its latest layout information.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState

internal class ItemCountSnapshot(
    private val listState: LazyListState,
) : () -> Int {
    override fun invoke(): Int =
        listState.layoutInfo.totalItemsCount
}
