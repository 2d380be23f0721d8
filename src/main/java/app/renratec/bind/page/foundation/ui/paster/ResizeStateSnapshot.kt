/*
 * Bundles the total item count, whether the end item is visible, and the flag's current value into
 * one triple read from the latest layout.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal class ResizeStateSnapshot(
    private val listState: LazyListState,
    private val flag: MutableState<Boolean>,
) : () -> Triple<Int, Boolean, Boolean> {
    override fun invoke(): Triple<Int, Boolean, Boolean> {
        val layoutInfo = listState.layoutInfo
        return Triple(
            layoutInfo.totalItemsCount,
            isEndItemVisible(layoutInfo),
            readBooleanState(flag),
        )
    }
}
