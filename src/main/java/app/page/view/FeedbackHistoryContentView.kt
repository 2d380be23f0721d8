/*
 * Renders a scrollable list of conversation entries from a ConversationListState. Each entry is a
 * white, rounded, tappable row with a text column on the left and a date and reply column on the
 * right. Reaching the end of the list calls onReachEnd. Tapping a row vibrates and passes that
 * item's chatUrl to onItemClick. Each row keeps the height its resize event reports in composable
 * state and passes it to the trailing column as that column's height.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.ConversationListState
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.event.ResizeEvent
import app.ui.event.ScrollListEvent
import app.widget.ModifiedBox
import ui.style.AlignItems
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlignItems
import ui.style.StackJustifyContent
import ui.style.StackStyle
import ui.style.TextAlign
import ui.style.TextStyle3
import ui.style.VerticalAlignment

/**
 * Only the scroll-end callback is attached to the list itself; per-item clicks are wired inside
 * buildItem.
 */
@Composable
fun FeedbackHistoryContentView(
    model: ConversationListState,
    onReachEnd: suspend () -> Unit,
    onItemClick: suspend (String) -> Unit
) {
    BindList(
        style = StackStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding.all("16"),
            gap = "16",
            justifyContent = StackJustifyContent.Start,
            alignItems = StackAlignItems.Start
        ),
        event = ScrollListEvent(
            onReachEnd = onReachEnd,
        )
    ) {
        // One row is built per entry in model.items, in list order, so an empty items list yields
        // no rows.
        items(model.items) { item ->
            buildItem(item, onItemClick)
        }
    }
}

/**
 * estimatedHeight starts as "1", so on the first composition the trailing column gets height "1".
 * When the resize event reports the real height, the state change recomposes the row with that
 * value.
 */
@Composable
private fun buildItem(item: ConversationListState.Item, onItemClick: suspend (String) -> Unit) {
    // Size reported by the row's resize event, handed on to the trailing column
    var estimatedHeight by remember { mutableStateOf("1") }
    // One ResizeEvent carries both the click handler and the size callback for the whole row.
    BindRow(
        FlexStyle2(
            width = "fill-container",
            padding = BindPadding.symmetric("8", "16"),
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("16"),
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Top
        ),
        event = ResizeEvent(onClick = { onItemClick(item.chatUrl) }, onClickFeedback = BindUIClickFeedback.VIBRATE, onSizeChange = { size ->
            estimatedHeight = size.height
        })
    ) {
        // Leading is composed before trailing, so the text column sits on the left and the date
        // column on the right.
        buildLeading(item)
        buildTrailing(item, estimatedHeight)
    }
}

/**
 * The RowScope receiver is what allows Modifier.weight(1f). The column takes the width the
 * trailing column leaves, and that trailing column keeps at least "50".
 */
@Composable
private fun RowScope.buildLeading(item: ConversationListState.Item) {
    BindColumn(
        style = FlexStyle(
            gap = "4",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Left,
        ),
        modifier = Modifier.weight(1f).let {
            ModifiedBox(modifier = it)
        }
    ) {
        // The label is bold and limited to one line, with an ellipsis when cut off.
        BindText(
            text = item.label,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Bold,
                textColor = "global_color_black_100",
                lineLimit = 1,
                showEllipsis = true
            )
        )
        // The description may wrap to three lines before it is ellipsized.
        BindText(
            text = item.description,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Normal,
                textColor = "global_color_black_100",
                lineLimit = 3,
                showEllipsis = true
            )
        )
    }
}

/**
 * availableHeight is the row height measured in buildItem, as a string, and is applied directly as
 * this column's height.
 */
@Composable
private fun buildTrailing(item: ConversationListState.Item, availableHeight: String) {
    BindColumn(
        style = FlexStyle(
            height = availableHeight,
            minWidth = "50",
            gap = "2",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Right,
        )
    ) {
        BindText(
            text = item.date,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Normal,
                textColor = "global_grey_50",
                lineLimit = 1,
                textAlign = TextAlign.Right,
                showEllipsis = true
            )
        )
        // The spacer separates the date from the reply text within the measured height.
        BindSpacer()
        // The colour follows the unread count: unReadCount 2 gives "global_link_blue", and 0 gives
        // "global_grey_50".
        BindText(
            text = item.replyText,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Normal,
                minWidth = "50",
                textColor = if (item.unReadCount > 0) "global_link_blue" else "global_grey_50",
                lineLimit = 1,
                textAlign = TextAlign.Right,
                showEllipsis = true
            )
        )
    }
}
