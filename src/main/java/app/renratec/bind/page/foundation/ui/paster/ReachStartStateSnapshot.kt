/*
 * Reports whether the list sits exactly at its top: first item first and not scrolled by any
 * pixel.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListState

internal class ReachStartStateSnapshot(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean =
        listState.firstVisibleItemIndex == 0 &&
            listState.firstVisibleItemScrollOffset == 0
}
