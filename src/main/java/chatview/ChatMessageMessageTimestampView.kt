/*
 * Renders a message's date and time labels in a full-width row, inside a theme found by matching
 * position against the ChatAppearance values. If no value matches, it falls back to Light, so an
 * unmatched number still renders.
 */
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
 * Draws the timestamp line above a message. It is shown only when displayItem.showMessageTime is
 * set.
 */
@Composable
fun ChatMessageMessageTimestampView(position: Int, displayItem: MessageDisplayItem) {
    // position carries the chat appearance value; the theme it picks sets global_text_color.
    BindTheme(ChatAppearance.entries.firstOrNull { it.value == position } ?: ChatAppearance.Light) {
        // showMessageTime controls only the row's visibility; the row is still composed. It spans
        // the container with 8 of vertical padding and a gap of 4 between the labels.
        BindRow(
            FlexStyle2(
                width = "fill-container",
                padding = BindPadding.vertical("8"),
                visible = displayItem.showMessageTime,
                gap = "4"
            )
        ) {
            // The semantic date text comes first and the standard time second. Both are size 10
            // and use the themed global_text_color key.
            BindText(
                displayItem.semanticDateText,
                style = TextStyle3(
                    textColor = "global_text_color",
                    fontSize = "10"
                )
            )
            BindText(
                displayItem.standardTimeText,
                style = TextStyle3(
                    textColor = "global_text_color",
                    fontSize = "10"
                )
            )
        }
    }
}
