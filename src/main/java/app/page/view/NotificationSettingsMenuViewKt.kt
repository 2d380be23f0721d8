/*
 * Renders a scrollable settings screen that splits model.results into two rounded white cards:
 * entries whose type is UserInfo2.NOTIFICATION, and all the rest. Each entry becomes a
 * GlobalMenuItem, and flipping its toggle reports the entry's type and new checked state through
 * the suspend onToggle callback. Each card's visibility comes from a private helper that checks
 * the list with the same condition that card filters by.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.TripFilterState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.ui.common.GlobalMenuItem
import enums.UserInfo2
import ui.style.FlexStyle
import ui.style.StackStyle2

/**
 * The two filters are exact opposites, so every entry lands in exactly one card. An empty results
 * list hides both cards and leaves only the padded scroll area.
 */
@Composable
internal fun NotificationSettingsMenuView(
    model: TripFilterState,
    onToggle: suspend (UserInfo2, Boolean) -> Unit,
) {
    BindScrollView(StackStyle2(width = "fill-container", padding = BindPadding.all("16"))) {
        BindColumn(FlexStyle(width = "fill-container", gap = "16")) {
            // Card holding the NOTIFICATION entries, shown only when there are any
            BindColumn(
                FlexStyle(
                    width = "fill-container",
                    padding = BindPadding.vertical("8"),
                    backgroundColor = "global_color_white_100",
                    radius = BindRadius.all("16"),
                    visible = hasNotificationItems(model),
                ),
            ) {
                // Entries keep their order from results. The callback passes item.type, not the
                // item, so two entries with the same type send the same key.
                model.results
                    .filter { it.type == UserInfo2.NOTIFICATION }
                    .forEach { item ->
                        GlobalMenuItem(
                            leadingValue = item.leftTitle,
                            leadingFill = item.rightIsSwitch,
                            optionValue = item.rightText,
                            toggleChecked = item.isOn,
                            onToggle = { isOn -> onToggle(item.type, isOn) },
                        )
                    }
            }

            // Card holding all other entries, shown only when there are any
            BindColumn(
                FlexStyle(
                    width = "fill-container",
                    padding = BindPadding.vertical("8"),
                    backgroundColor = "global_color_white_100",
                    radius = BindRadius.all("16"),
                    visible = hasOtherItems(model),
                ),
            ) {
                model.results
                    .filter { it.type != UserInfo2.NOTIFICATION }
                    .forEach { item ->
                        GlobalMenuItem(
                            leadingValue = item.leftTitle,
                            leadingFill = item.rightIsSwitch,
                            optionValue = item.rightText,
                            toggleChecked = item.isOn,
                            onToggle = { isOn -> onToggle(item.type, isOn) },
                        )
                    }
            }
        }
    }
}

/**
 * This condition must stay the same as the first card's filter. Otherwise that card could show up
 * empty, or hide entries it should display.
 */
private fun hasNotificationItems(model: TripFilterState): Boolean =
    model.results.any { it.type == UserInfo2.NOTIFICATION }

/**
 * This must stay the exact opposite of hasNotificationItems, for the same reason.
 */
private fun hasOtherItems(model: TripFilterState): Boolean =
    model.results.any { it.type != UserInfo2.NOTIFICATION }
