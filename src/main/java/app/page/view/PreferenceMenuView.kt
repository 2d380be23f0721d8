/*
 * Renders a scrollable preference screen from a GuestPassState. Each entry of `model.items`
 * becomes a rounded white card, and each of that entry's `menuItemList` rows becomes a
 * GlobalMenuItem. A tapped row is passed as-is to the caller's suspending `onMenuItemClick`. A
 * small centered Disclosure footer follows the last card and scrolls with the cards.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.DeviceInfoFacade
import app.home.map.GuestPassState
import app.home.map.PreferenceMenuItem
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.ui.common.GlobalMenuItem
import ui.style.HorizontalAlignment
import ui.style.TextAlign
import ui.style.VerticalAlignment
import ui.style.FlexStyle
import ui.style.StackStyle2
import ui.style.TextStyle3

/**
 * Stacks three centered grey 12-size lines with a gap of 2: the state's `keyword`, then two
 * strings looked up by key through DeviceInfoFacade.localize.
 */
@Composable
private fun Disclosure(state: GuestPassState) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
            gap = "2"
        )
    ) {
        BindText(
            text = state.keyword,
            style = TextStyle3(
                width = "fill-container",
                fontSize = "12",
                textColor = "global_grey_50",
                textAlign = TextAlign.Center
            )
        )
        BindText(
            text = DeviceInfoFacade.localize("preference_companyInfo"),
            style = TextStyle3(
                width = "fill-container",
                fontSize = "12",
                textColor = "global_grey_50",
                textAlign = TextAlign.Center
            )
        )
        BindText(
            text = DeviceInfoFacade.localize("preference_ICPfiling"),
            style = TextStyle3(
                width = "fill-container",
                fontSize = "12",
                textColor = "global_grey_50",
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * The scroll view fills its container, and the inner column spaces the cards 16 apart below a top
 * padding of 16.
 */
@Composable
fun PreferenceMenuView(
    model: GuestPassState,
    onMenuItemClick: suspend (PreferenceMenuItem) -> Unit
) {
    BindScrollView(
        style = StackStyle2(
            width = "fill-container",
            height = "fill-container"
        )
    ) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                gap = "16",
                padding = BindPadding(top = "16"),
                justifyContent = VerticalAlignment.Top
            )
        ) {
            // An empty `items` list renders no cards, but the Disclosure footer still appears.
            model.items.forEach {
                BindColumn(
                    style = FlexStyle(
                        width = "fill-container",
                        padding = BindPadding(left = "8"),
                        backgroundColor = "global_color_white_100",
                        radius = BindRadius.all("16"),
                        justifyContent = VerticalAlignment.Top
                    )
                ) {
                    // This `it` shadows the outer group's `it`, so `onClick` forwards the row's
                    // PreferenceMenuItem, not the group.
                    it.menuItemList.forEach {
                        GlobalMenuItem(
                            title = it.leftIcon,
                            hasLeading = true,
                            leadingRadius = BindRadius.all("12"),
                            leadingValue = it.title,
                            optionFill = true,
                            optionTitle = if ((it.badgeNode?.count ?: 0) > 0) {
                                "global_icon_new"
                            } else {
                                ""
                            },
                            optionValue = it.value,
                            optionShowArrow = true,
                            optionColor = it.rightTextColor,
                            onClick = { onMenuItemClick(it) }
                        )
                    }
                }
            }
            // The footer sits inside the same column as the cards, so it follows the 16 gap and
            // scrolls with them.
            Disclosure(model)
        }
    }
}
