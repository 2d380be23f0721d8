/*
 * Shows trip history as a vertical list of groups, each drawn as a one-line title row followed by
 * a rounded card that holds that group's items in order. MeetHistoryContentView loops over
 * model.groups and calls Header and then Group for each group, and Group calls Item for each entry
 * in group.items. The list passes onPagination as its onReachEnd handler, so loading more groups
 * is left to the caller. The entry point has to run inside a ColumnScope, because it sizes the
 * list with Modifier.weight.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.map.TripHistoryState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.HorizontalAlignment
import ui.style.StackAlignItems
import ui.style.StackJustifyContent
import ui.style.TextAlign
import ui.style.VerticalAlignment
import androidx.compose.foundation.lazy.items
import ui.style.JustifyContent
import ui.style.AlignItems
import app.ui.event.ScrollListEvent
import app.bind.BindPadding
import app.bind.BindRadius
import ui.style.FlexStyle
import ui.style.StackStyle
import state.UserHolder
import ui.style.FlexStyle2
import ui.style.BoxStyle3
import ui.style.TextStyle3
import app.widget.ModifiedBox
import app.widget.PinnedScrollItem

/**
 * Both the outer stack and the inner column use a radius of 16, so the white background is clipped
 * to the same rounded shape. If the group has no items, this still draws an empty padded card
 * whenever the stack is visible.
 */
@Composable
internal fun Group(
    group: TripHistoryState.Group,
) {
    // The card is visible only while UserHolder.isEnabled (premium) returns true; otherwise the
    // item card is hidden, but the header row above it is still drawn.
    BindStack(style = BoxStyle3(
        width = "fill-container",
        radius = BindRadius.all("16"),
        visible = UserHolder.isEnabled,
    )) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
                padding = BindPadding.symmetric("8", "16"),
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
            ),
        ) {
            // Items appear top to bottom in the same order as group.items, and nothing is sorted
            // or filtered here.
            for (item in group.items) {
                Item(item)
            }
        }
    }
}

/**
 * Draws the group title on a single line, and lineLimit = 1 cuts off longer titles instead of
 * letting them grow the row.
 */
@Composable
internal fun Header(
    group: TripHistoryState.Group,
) {
    BindRow(
        style = FlexStyle2(
            padding = BindPadding(top = "4", bottom = "4", left = "16"),
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
            gap = "4",
        ),
    ) {
        BindText(
            text = group.title,
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_color_black_100",
                lineLimit = 1,
            )
        )
    }
}

/**
 * Each row has a fixed height of 56, so a two-line address and a one-line city must fit in that
 * space.
 */
@Composable
private fun Item(
    item: TripHistoryState.Item,
) {
    BindRow(style = FlexStyle2(
        width = "fill-container",
        height = "56",
        padding = BindPadding.horizontal("8"),
        justifyContent = JustifyContent.Left,
        alignItems = AlignItems.Center,
    )) {
        // weight(1f) gives this column all the row width left after the time text, which is 50
        // wide. Long addresses therefore wrap up to two lines instead of pushing the time out of
        // the row.
        BindColumn(
            modifier = ModifiedBox(Modifier.weight(1f)),
            style = FlexStyle(
                gap = "4",
                justifyContent = VerticalAlignment.Center,
                alignItems = HorizontalAlignment.Left,
            )
        ) {
            BindText(
                text = item.address,
                style = TextStyle3(
                    fontSize = "16",
                    textColor = "global_color_black_100",
                    lineLimit = 2,
                )
            )
            BindText(
                text = item.city,
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_grey_30",
                    lineLimit = 1,
                ),
            )
        }
        // The time text has a fixed width and is right-aligned, so the time values line up in one
        // column across all rows.
        BindText(
            text = item.time,
            style = TextStyle3(
                width = "50",
                fontSize = "12",
                textColor = "global_grey_50",
                textAlign = TextAlign.Right,
            )
        )
    }
}

/**
 * The ColumnScope receiver is needed for Modifier.weight(1f) below, which makes the list take the
 * parent column's remaining height.
 */
@Composable
fun ColumnScope.MeetHistoryContentView(
    model: TripHistoryState,
    onPagination: suspend () -> Unit
) {
    // The list's padding and gap of 16 set the space around and between the header and card
    // entries produced by items.
    BindList(
        modifier = PinnedScrollItem(Modifier.weight(1f)),
        style = StackStyle(
            padding = BindPadding.all("16"),
            width = "fill-container",
            height = "fill-container",
            gap = "16",
            justifyContent = StackJustifyContent.Start,
            alignItems = StackAlignItems.Start,
        ),
        event = ScrollListEvent(onReachEnd = onPagination),
    ) {
        // Each group is shown as a title row followed by its card of items
        items(model.groups) { group ->
            Header(group)
            Group(group)
        }
    }
}
