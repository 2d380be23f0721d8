/*
 * Captures the viewport's start and end offsets plus the total item count as one triple from the
 * latest layout.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState

internal class ViewportSizeSnapshot(
    private val listState: LazyListState,
) : () -> Triple<Int, Int, Int> {
    override fun invoke(): Triple<Int, Int, Int> {
        val layoutInfo = listState.layoutInfo
        return Triple(
            layoutInfo.viewportStartOffset,
            layoutInfo.viewportEndOffset,
            layoutInfo.totalItemsCount,
        )
    }
}
