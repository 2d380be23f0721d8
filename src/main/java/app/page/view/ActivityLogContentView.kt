/*
 * Renders a grouped activity log as a vertically scrolling list, one entry per group in the model.
 * Group draws a rounded white card with one row per item through Items, and Header draws a group's
 * title on a single line. The caller's pagination callback is wired to the list's reach-end event,
 * so fetching more groups is left to the caller.
 */
package app.page.view

import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlignItems
import ui.style.StackJustifyContent
import ui.style.TextAlign
import ui.style.VerticalAlignment
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.bind.BindPadding
import app.bind.BindRadius
import app.ui.event.ScrollListEvent
import androidx.compose.foundation.lazy.items
import app.home.map.GroupedListState
import app.widget.ModifiedItem
import app.widget.PinnedScrollItem
import state.UserHolder
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.StackStyle
import ui.style.TextStyle3
import ui.style.BoxStyle3
import app.widget.ModifiedCard

/**
 * Must run inside a ColumnScope, because Modifier.weight(1f) gives the list all the height the
 * parent column has left; padding 16 insets entries from the sides, and gap 16 separates
 * consecutive group entries.
 */
@Composable
fun ColumnScope.ActivityLogContentView(
  model: GroupedListState,
  onPagination: suspend () -> Unit,
) {
  BindList(
      style = StackStyle(
              width = "fill-container",
              height = "fill-container",
              padding = BindPadding.horizontal("16"),
              gap = "16",
              justifyContent = StackJustifyContent.Start,
              alignItems = StackAlignItems.Center,
          ),
      event = ScrollListEvent(onReachEnd = onPagination),
      modifier = PinnedScrollItem(Modifier.weight(1f)),
  ) {
    // Each group in model.groups becomes one list entry; the item lambda lives in a singleton
    // object, so the same lambda instance is passed on every recomposition.
    items(
        model.groups,
        itemContent = ActivityLogContentSingletons.contentLambda
    )
  }
}

/**
 * The outer stack and the inner column both use radius 16, so the white background follows the
 * rounded outline; showBlurRadius is set only when UserHolder.isEnabled is false.
 */
@Composable
internal fun Group(group: GroupedListState.Group) {
  BindStack(
      style = BoxStyle3(
              width = "fill-container",
              radius = BindRadius.all("16"),
              showBlurRadius = !UserHolder.isEnabled,
          ),
  ) {
    // Padding 8 keeps the item rows off the card's edges, and the items are stacked from the
    // top-left corner.
    BindColumn(
        style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("8"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
            ),
    ) {
      // 渲染分组内的每一条
      for (item in group.items) {
        Items(item)
      }
    }
  }
}

/**
 * Draws the group's title in size 12 text, limited to one line and ellipsized when too long.
 */
@Composable
internal fun Header(group: GroupedListState.Group) {
  BindRow(
      style = FlexStyle2(
              padding = BindPadding(top = "4", bottom = "4", left = "8"),
              gap = "4",
              justifyContent = JustifyContent.Center,
              alignItems = AlignItems.Center,
          ),
  ) {
    BindText(
        text = group.title,
        style = TextStyle3(
                fontSize = "12",
                textColor = "global_color_black_100",
                lineLimit = 1,
                showEllipsis = true,
            ),
    )
  }
}

/**
 * Each row has a fixed height of 56; the left part uses weight 1f, so it takes all the width the
 * time text leaves.
 */
@Composable
private fun Items(item: GroupedListState.Item) {
  BindRow(
      style = FlexStyle2(
              width = "fill-container",
              padding = BindPadding.vertical("8"),
              height = "56",
              justifyContent = JustifyContent.Left,
              alignItems = AlignItems.Center,
          ),
  ) {
    BindRow(
        style = FlexStyle2(gap = "4", justifyContent = JustifyContent.Left, alignItems = AlignItems.Center),
        card = ModifiedCard(Modifier.weight(1f)),
    ) {
      // The icon is drawn at 44 by 40 from item.largeIconUrl, with a gap of 4 before the text
      // column.
      BindImage(
          path = item.largeIconUrl,
          style = ImageStyle(width = "44", height = "40"),
      )
      BindColumn(
          style = FlexStyle(justifyContent = VerticalAlignment.Top, alignItems = HorizontalAlignment.Left),
      ) {
        // Both the title and the content are limited to one line with an ellipsis, so long text
        // can't grow the row past its fixed height.
        BindText(
            text = item.title,
            style = TextStyle3(fontSize = "16", textColor = "global_color_black_100", lineLimit = 1, showEllipsis = true),
        )
        BindText(
            text = item.content,
            style = TextStyle3(fontSize = "12", textColor = "global_grey_50", lineLimit = 1, showEllipsis = true),
        )
      }
    }
    // The time is right-aligned and capped at width 50, so the weighted left part gets the rest of
    // the row.
    BindText(
        text = item.time,
        style = TextStyle3(maxWidth = "50", fontSize = "12", textColor = "global_grey_50", textAlign = TextAlign.Right),
    )
  }
}
