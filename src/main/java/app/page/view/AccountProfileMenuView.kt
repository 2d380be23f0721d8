/*
 * Renders the profile menu as an outer padded column holding one white, rounded card for each
 * entry of model.menuGroups. Each card lists its group's items as GlobalMenuItem rows that show an
 * arrow. Tapping a row passes that item to onItemClick.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.ChatSettingsState
import app.home.map.MenuItem
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalMenuItem
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

/**
 * 个人中心主页面菜单视图。
 */
@Composable
fun AccountProfileMenuView(
    model: ChatSettingsState,
    onItemClick: suspend (MenuItem) -> Unit
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.all("16"),
            gap = "16",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Left
        )
    ) {
        // If menuGroups is empty, only the padded outer column is drawn. A group with no items
        // still draws its card.
        model.menuGroups.forEach { group ->
            BindColumn(
                style = FlexStyle(
                    width = "fill-container",
                    padding = BindPadding(top = "8"),
                    backgroundColor = "global_color_white_100",
                    radius = BindRadius.all("16"),
                    justifyContent = VerticalAlignment.Top,
                    alignItems = HorizontalAlignment.Left
                )
            ) {
                // Rows keep the order of itemList, with the title in the leading slot and the
                // value in the option slot.
                group.itemList.forEach { item ->
                    GlobalMenuItem(
                        leadingValue = item.title,
                        optionValue = item.value,
                        optionShowArrow = true,
                        optionColor = "global_grey_50",
                        onClick = {
                            onItemClick(item)
                        }
                    )
                }
            }
        }
    }
}
