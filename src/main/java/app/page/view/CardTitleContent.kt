/*
 * Fills a row with a spacer and then the trailing content, passing all four constructor values to
 * showTrailing.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.DailySummaryState
import app.renratec.bind.page.foundation.ui.paster.RowScope
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
internal class CardTitleContent(
    private val visible: Boolean,
    private val state: DailySummaryState,
    private val first: suspend () -> Unit,
    private val second: suspend () -> Unit
) {

    @Composable
    fun RowScope.render() {
        // Placed before showTrailing so the trailing content follows it in the row.
        BindSpacer()
        showTrailing(visible, state, first, second)
    }
}
