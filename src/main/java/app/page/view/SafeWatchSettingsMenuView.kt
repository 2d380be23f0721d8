/*
 * Draws a scrollable settings panel where each entry of model.rules becomes a menu row inside one
 * rounded grey card. Rows appear in list order, and the row's look and action are chosen by the
 * entry's itemType. Only four item types draw a row, and every other type is skipped. Row taps and
 * toggles are passed up through the suspend callbacks, and model.saving decides how the
 * notification row responds.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.bind.BindPadding
import app.bind.BindRadius
import app.ui.common.GlobalMenuItem
import enums.SettingsItemType
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.home.map.WatchSettingsState
import ui.style.FlexStyle
import ui.style.StackStyle2

/**
 * Holds no state of its own, so every row is rebuilt from model on each recomposition, and all
 * actions run in the caller's lambdas.
 */
@Composable
fun SafeWatchSettingsMenuView(
    model: WatchSettingsState,
    openNeedAuthorizeNotification: suspend () -> Unit,
    openGoToSettings: suspend () -> Unit,
    openNotificationTutorial: suspend () -> Unit,
    toggleLiveActivity: suspend (Boolean) -> Unit,
    openDisplayInformationList: suspend () -> Unit,
    openDesktopWidgetGuide: suspend () -> Unit,
    openAppleWatchGuide: suspend () -> Unit,
    openSideButtonGuide: suspend () -> Unit,
    openAddressLabelList: suspend () -> Unit,
) {
    // The outer scroll view and the inner card each add 16 padding, so rows sit 32 in from the
    // screen edge.
    BindScrollView(
        style = StackStyle2(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding.all("16"),
            verticalJustifyContent = VerticalAlignment.Top,
        ),
        content = {
            BindColumn(
                style = FlexStyle(
                    width = "fill-container",
                    padding = BindPadding.all("16"),
                    radius = BindRadius.all("20"),
                    backgroundColor = "global_grey_97",
                    justifyContent = VerticalAlignment.Top,
                    alignItems = HorizontalAlignment.Center,
                ),
            ) {
                // An empty rules list still draws the empty card, and duplicate entries draw
                // duplicate rows.
                model.rules.forEach { item ->
                    when (item.itemType) {
                        // Each row keeps a fixed title key and puts the entry's own title in a
                        // fully rounded leading slot, where "9999" acts as a pill or circle
                        // radius.
                        SettingsItemType.NOTICE -> {
                            // When model.saving is true, a tap opens the tutorial and the switch
                            // does nothing. When it is false, onClick is null and only the switch
                            // acts.
                            GlobalMenuItem(
                                title = "safewatchsettings_phone",
                                hasLeading = true,
                                leadingRadius = BindRadius.all("9999"),
                                leadingValue = item.title,
                                leadingFill = item.rightIsSwitch,
                                optionValue = item.rightText,
                                toggleChecked = item.isOn,
                                onClick = if (model.saving) openNotificationTutorial else null,
                                onToggle = { value ->
                                    if (!model.saving) {
                                        // Only switching on reaches the callback, so turning the
                                        // switch off or passing null does nothing here.
                                        if (value == true) {
                                            // No local state changes here, so toggleChecked only
                                            // moves once model.rules is updated with a new isOn.
                                            openNeedAuthorizeNotification()
                                        }
                                    }
                                },
                            )
                        }

                        // A tap opens the list directly, because this row has no saving check and
                        // no switch.
                        SettingsItemType.DISPLAY_INFORMATION -> {
                            GlobalMenuItem(
                                title = "safewatchsettings_distancenumber",
                                hasLeading = true,
                                leadingRadius = BindRadius.all("9999"),
                                leadingValue = item.title,
                                optionValue = item.rightText,
                                onClick = openDisplayInformationList,
                            )
                        }

                        // The right side shows an icon as well as text, and its shape depends on
                        // whether that icon is an emoji.
                        SettingsItemType.ADDRESS_LABEL -> {
                            // For example, rightIconIsEmoji true gives the default radius and no
                            // fill, so the emoji shows bare, while false gives a round filled
                            // badge.
                            GlobalMenuItem(
                                title = "safewatchsettings_place",
                                hasLeading = true,
                                leadingRadius = BindRadius.all("9999"),
                                leadingValue = item.title,
                                optionTitle = item.rightIcon,
                                optionRadius = if (item.rightIconIsEmoji == true) BindRadius() else BindRadius.all(
                                    "9999",
                                ),
                                optionFill = !item.rightIconIsEmoji,
                                optionValue = item.rightText,
                                onClick = openAddressLabelList,
                            )
                        }

                        // This row is built like the display-information row but opens the desktop
                        // widget guide.
                        SettingsItemType.DESKTOP_WIDGET -> {
                            GlobalMenuItem(
                                title = "safewatchsettings_floatwindow",
                                hasLeading = true,
                                leadingRadius = BindRadius.all("9999"),
                                leadingValue = item.title,
                                optionValue = item.rightText,
                                onClick = openDesktopWidgetGuide,
                            )
                        }

                        else -> {}
                    }
                }
            }
        },
    )
}
