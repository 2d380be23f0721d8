/*
 * Renders state.title as one line of bold, 16-size black text, followed by a 24 by 24 dropdown
 * arrow in the enclosing row.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.map.FeedbackState
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.FontWeight
import ui.style.ImageStyle
import ui.style.TextStyle3
import app.widget.ModifiedLayer

class WhenGroupFirstOptionLabel(
    private val state: FeedbackState
) : ComposableContent<RowScope> {
    @Composable
    override fun RowScope.Render() {
        // The weight(1f) layer gives the text all the width the arrow does not use, so a long
        // title stays on one line and the arrow still fits beside it.
        BindText(
            text = state.title,
            style = TextStyle3(
            fontSize = "16",
            fontWeight = FontWeight.Bold,
            textColor = "global_color_black_100",
            lineLimit = 1
        ),
            layer = ModifiedLayer(modifier = Modifier.weight(1f))
        )
        BindImage(
            name = "global_dropdown_arrow",
            style = ImageStyle(width = "24", height = "24")
        )
    }
}
