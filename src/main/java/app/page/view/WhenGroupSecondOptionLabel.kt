/*
 * Renders state.subject as one line of bold, 16-size black text, followed by a 24 by 24 dropdown
 * arrow in the same row.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.home.map.FeedbackState
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.FontWeight
import ui.style.ImageStyle
import ui.style.TextStyle3

class WhenGroupSecondOptionLabel(
    private val state: FeedbackState
) : ComposableContent<RowScope> {
    @Composable
    override fun RowScope.Render() {
        // Unlike the title label, no weighted layer is passed, so the text takes no share of the
        // row's leftover width.
        BindText(
            text = state.subject,
            style = TextStyle3(
            fontSize = "16",
            fontWeight = FontWeight.Bold,
            textColor = "global_color_black_100",
            lineLimit = 1
        )
        )
        BindImage(
            name = "global_dropdown_arrow",
            style = ImageStyle(width = "24", height = "24")
        )
    }
}
