/*
 * Renders a row showing the state's keyword as single-line text, followed by a 24 by 24 dropdown
 * arrow image. The instance is a composable lambda that takes the row scope as its argument.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.map.FeedbackState
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.widget.ModifiedLayer
import ui.style.ImageStyle
import ui.style.TextStyle

internal class IssueTypeRowContent(
    private val state: FeedbackState,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(receiver: RowScope) {
        // The scope is turned back into a receiver so the row-only weight modifier can be used
        // inside Content.
        receiver.Content()
    }

    @Composable
    private fun RowScope.Content() {
        BindText(
            text = state.keyword,
            style = TextStyle(
                fontSize = "16",
                fontColor = "global_color_black_100",
                singleLine = true,
            ),
            modifier = ModifiedLayer(Modifier.weight(1.0f)),
        )
        BindImage(
            name = "global_dropdown_arrow",
            style = ImageStyle(
                width = "24",
                height = "24",
            ),
        )
    }
}
