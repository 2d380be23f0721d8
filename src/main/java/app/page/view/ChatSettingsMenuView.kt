/*
 * Renders a scrollable settings menu from the entries of an EntriesState, with one white rounded
 * card per group and one menu row per item inside it. A tap on a row passes that item's MenuAction
 * to the suspend click callback. The view keeps no state of its own, so what it shows follows
 * model.entries.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.EntriesState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.ui.common.GlobalMenuItem
import enums.MenuAction
import ui.style.FlexStyle
import ui.style.StackStyle2
import ui.style.VerticalAlignment

@Composable
fun ChatSettingsMenuView(
    model: EntriesState,
    click: suspend (MenuAction) -> Unit
) {
    BindScrollView(style = StackStyle2(width = "fill-container", padding = BindPadding("16"))) {
        BindColumn(style = FlexStyle(width = "fill-container", gap = "16")) {
            // Groups and items render in list order; an empty entries list yields an empty column,
            // and an empty itemList yields an empty card.
            model.entries.forEach { group ->
                BindColumn(style = FlexStyle(backgroundColor = "global_color_white_100", radius = BindRadius("20"), width = "fill-container", justifyContent = VerticalAlignment.Top, padding = BindPadding.all("8"))) {
                    // optionFill is true only when rightIcon is non-empty, and that same string is
                    // also the optionTitle, so an item with rightIcon "" shows an unfilled option.
                    group.itemList.forEach { item ->
                        GlobalMenuItem(
                            leadingValue = item.title,
                            optionColor = item.rightTextColor,
                            optionFill = item.rightIcon.isNotEmpty(),
                            optionTitle = item.rightIcon,
                            optionValue = item.rightText,
                            onClick = { click(item.action) }
                        )
                    }
                }
            }
        }
    }
}
