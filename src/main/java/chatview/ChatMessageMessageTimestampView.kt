package chatview

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.home.map.MessageDisplayItem
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import ui.style.ChatAppearance
import ui.style.FlexStyle2
import ui.style.TextStyle3

/**
 * Draws the timestamp line above a message. It is shown only when displayItem.showTimestamp is
 * set.
 */
@Composable
fun ChatMessageMessageTimestampView(position: Int, displayItem: MessageDisplayItem) {
    // The theme is picked from the list position, so global_text_color can differ from one row to
    // another.
    BindTheme(ChatAppearance.fromPosition(position)) {
        BindRow(
            FlexStyle2(
                width = "fill-container",
                padding = BindPadding.vertical("8"),
                visibility = displayItem.showTimestamp,
                gap = "4"
            )
        ) {
            BindText(
                displayItem.timestampText,
                style = TextStyle3(
                    color = "global_text_color",
                    fontSize = "10"
                )
            )
            BindText(
                displayItem.timestampSubtext,
                style = TextStyle3(
                    color = "global_text_color",
                    fontSize = "10"
                )
            )
        }
    }
}
