/*
 * Shows state.searchText in bold, 16-size black text next to a 24 by 24 dropdown arrow, inside
 * whatever row renders it.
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

class WhoGroupRow(
    private val state: FeedbackState
) : ComposableContent<RowScope> {
    @Composable
    override fun RowScope.Render() {
        // Weight 1f makes the text fill the width the arrow leaves; unlike the option labels, no
        // line limit is set, and visible is set to true.
        BindText(
            text = state.searchText,
            style = TextStyle3(
            fontSize = "16",
            fontWeight = FontWeight.Bold,
            textColor = "global_color_black_100",
            visible = true
        ),
            layer = ModifiedLayer(modifier = Modifier.weight(1f))
        )
        BindImage(
            name = "global_dropdown_arrow",
            style = ImageStyle(width = "24", height = "24")
        )
    }
}
