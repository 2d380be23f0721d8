/*
 * Renders two texts from a DailySummaryActivity stacked in a column, each limited to one line and
 * ending in an ellipsis when cut off.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import app.home.map.DailySummaryActivity
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.TextStyle3
import ui.style.FontWeight

internal class ActivityInfoTexts(private val info: DailySummaryActivity) {

    @Composable
    fun ColumnScope.render() {
        // The small grey street line sits above the stay text.
        BindText(info.street, style = TextStyle3(fontSize = "12", fontWeight = FontWeight.Normal, textColor = "global_grey_50", lineLimit = 1, showEllipsis = true))

        // The stay text is larger, bold and black, so it stands out.
        BindText(info.stay, style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100", lineLimit = 1, showEllipsis = true))
    }
}
