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
import align.CrossAxisAlignment
import align.FlexGravity
import ui.style.HorizontalAlignment
import ui.style.StackAlignItems
import ui.style.StackJustifyContent
import ui.style.TextAlign
import ui.style.VerticalAlignment
import list.addItems
import app.ui.event.ScrollListEvent
import app.bind.BindPadding
import app.bind.BindRadius
import modifier.ColumnModifier
import modifier.ListModifier
import style.BoxStyle
import ui.style.FlexStyle
import style.RowStyle
import ui.style.StackStyle
import style.TextStyle
import state.UserHolder

@Composable
private fun Group(
    group: TripHistoryState.Group,
) {
    // The card is visible only while UserHolder.isEnabled() returns false; when it returns true
    // the item card is hidden, but the header row above it is still drawn.
    BindStack(style = BoxStyle(
        width = "fill-container",
        radius = BindRadius.all("16"),
        visibility = !UserHolder.isEnabled(),
    )) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
                padding = BindPadding.symmetric("8", "16"),
                verticalAlignment = VerticalAlignment.Top,
                horizontalAlignment = HorizontalAlignment.Left,
            ),
        ) {
            // Items are drawn in the order the group holds them, with no sorting or filtering
            // here; an empty group renders an empty card.
            for (item in group.items) {
                Item(item)
            }
        }
    }
}

@Composable
private fun Header(
    group: TripHistoryState.Group,
) {
    BindRow(
        style = RowStyle(
            padding = BindPadding(top = "4", bottom = "4", left = "16"),
            gravity = FlexGravity.Center,
            crossAxisAlignment = CrossAxisAlignment.Center,
            spacing = "4",
        ),
    ) {
        BindText(
            text = group.title,
            style = TextStyle(
                size = "12",
                color = "global_color_black_100",
                lines = 1,
                softwrap = true,
            )
        )
    }
}

@Composable
private fun Item(
    item: TripHistoryState.Item,
) {
    BindRow(style = RowStyle(
        width = "fill-container",
        height = "56",
        padding = BindPadding.horizontal("8"),
        gravity = FlexGravity.Left,
        crossAxisAlignment = CrossAxisAlignment.Center,
    )) {
        // Weight 1 makes this column fill whatever width the trailing time text leaves, so address
        // and city wrap or clip within that space.
        BindColumn(
            modifier = ColumnModifier(Modifier.weight(1f)),
            style = FlexStyle(
                spacing = "4",
                verticalAlignment = VerticalAlignment.Center,
                horizontalAlignment = HorizontalAlignment.Left,
            )
        ) {
            // Address may take up to two lines; together with the city line and 4 spacing it has
            // to fit the fixed 56 row height.
            BindText(
                text = item.address,
                style = TextStyle(
                    size = "16",
                    color = "global_color_black_100",
                    lines = 2,
                    softwrap = true,
                )
            )
            BindText(
                text = item.city,
                style = TextStyle(
                    size = "12",
                    color = "global_grey_30",
                    lines = 1,
                    softwrap = true,
                ),
            )
        }
        // Fixed 50-wide time column; the address column before it takes all remaining row width
        // through its weight, so a long address wraps instead of pushing the time off the row.
        BindText(
            text = item.time,
            style = TextStyle(
                width = "50",
                size = "12",
                color = "global_grey_50",
                textAlign = TextAlign.Right,
            )
        )
    }
}

@Composable
fun ColumnScope.MeetHistoryContentView(
    model: TripHistoryState,
    onPagination: suspend () -> Unit
) {
    // Weight 1 lets the list take the leftover height of the enclosing column, which is why this
    // is a ColumnScope extension.
    BindList(
        modifier = ListModifier(Modifier.weight(1f)),
        style = StackStyle(
            padding = BindPadding.all("16"),
            width = "fill-container",
            height = "fill-container",
            spacing = "16",
            justifyContent = StackJustifyContent.Start,
            alignItems = StackAlignItems.Start,
        ),
        event = ScrollListEvent(
            onPagination = onPagination,
        ),
    ) {
        // Each group is shown as a title row followed by its card of items
        addItems(model.groups) { group ->
            Header(group)
            // The card is emitted right after its header inside the same list item, so the two
            // scroll together.
            Group(group)
        }
    }
}
