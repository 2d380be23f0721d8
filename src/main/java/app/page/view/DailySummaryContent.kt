/*
 * Builds the daily summary screen as a full-width column with 16 padding on every side and a 16
 * gap, children aligned to the top and centred horizontally.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.DailySummaryState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.bind.BindPadding
import ui.style.FlexStyle

internal class DailySummaryContent(
    private val state: DailySummaryState,
    private val first: suspend () -> Unit,
    private val second: suspend () -> Unit,
    private val third: suspend () -> Unit
) {

    @Composable
    fun render() {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("16"),
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center,
                gap = "16",
            )
        ) {
            // Calling render inside run makes this BindColumn's scope its receiver, and the three
            // actions pass through unchanged.
            DailySummaryColumnContent(state, first, second, third).run { render() }
        }
    }
}
