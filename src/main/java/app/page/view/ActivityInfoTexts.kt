package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.ActivitySummaryItem
import app.renratec.bind.page.foundation.ui.paster.BindColumnScope
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.TextWeight
import ui.style.TextStyle3

internal class ActivityInfoTexts(private val info: ActivitySummaryItem) {

    @Composable
    fun BindColumnScope.render() {
        // Label and value each stay on one line and end in an ellipsis when too long, so a long
        // value never pushes the card taller.
        BindText(info.label(), style = TextStyle3(fontSize = "12", fontWeight = TextWeight.Normal, color = "global_grey_50", maxLines = 1, ellipsize = true))

        BindText(info.value(), style = TextStyle3(fontSize = "16", fontWeight = TextWeight.Bold, color = "global_color_black_100", maxLines = 1, ellipsize = true))
    }
}
