/*
 * Forwards visible indices to the callback the State holds when called, so a replaced callback
 * takes effect.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.State

internal class VisibleItemsCollector(
    private val callback: State<suspend (List<Int>) -> Unit>,
) {
    suspend operator fun invoke(visibleIndices: List<Int>) {
        callback.value(visibleIndices)
    }
}
