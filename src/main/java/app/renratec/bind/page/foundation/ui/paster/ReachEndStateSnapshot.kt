/*
 * Reports whether the list's end item is visible in the current layout.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState

internal class ReachEndStateSnapshot(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean =
        isEndItemVisible(listState.layoutInfo)
}
