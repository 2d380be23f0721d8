/*
 * Lays out a settings screen as one outer column holding three rounded white groups of menu rows,
 * each row's text looked up through DeviceInfoFacade.localize. Row state is read from fields of
 * the PassengerCountState model: adultCount == 1, infantCount != 0 and isShowDetails set the three
 * switches, seniorCount picks the sensitivity text, and label and isSaved feed the last row.
 * Switch and click handlers are passed through as suspend lambdas. The code keeps no state of its
 * own and calls none of them, so a change shows only when the caller recomposes with a new model.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.DeviceInfoFacade
import app.home.map.PassengerCountState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalMenuItem
import enums.SensitivityLevel
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

/**
 * Each handler reaches GlobalMenuItem unchanged, except two click handlers that become null
 * through takeIf when their model condition is false.
 */
@Composable
fun LocationSettingsMenuView(
    model: PassengerCountState,
    onRealtimeLocationToggle: suspend (Boolean) -> Unit,
    onLocationSensitivityClick: suspend () -> Unit,
    onOfflineWakeRecoveryToggle: suspend (Boolean) -> Unit,
    onAccessibilityPermissionToggle: suspend (Boolean) -> Unit,
    onTaskLockTutorialClick: suspend () -> Unit,
    onHuaweiStartupWhitelistTutorialClick: suspend () -> Unit,
) {
    // The outer column fills its container, pads 16 on every side and puts a gap of 16 between the
    // groups, stacking them from the top left.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding.all("16"),
            gap = "16",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Left,
        ),
    ) {
        // In this first group the switch is on only when adultCount is exactly 1, so a count of 0,
        // 2 or any other value shows it off.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.vertical("8"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
            ),
        ) {
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize(name = "LocationSettings_ShareMyLocation"),
                leadingFill = true,
                toggleChecked = model.adultCount == 1,
                onToggle = onRealtimeLocationToggle,
            )
            // This row is clickable by the same adultCount == 1 test as the switch above, so
            // sensitivity can only be opened while the location switch shows on.
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize(name = "LocationSettings_Sensitivity"),
                optionValue = buildSensitivityText(level = model.seniorCount),
                optionColor = "global_grey_50",
                onClick = onLocationSensitivityClick.takeIf { model.adultCount == 1 },
            )
        }

        // Only this group passes clip, and it follows model.isConfirmed, so clipping to the rounded
        // corners changes with that flag.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.vertical("8"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
                clip = model.isConfirmed,
            ),
        ) {
            // Any nonzero infantCount turns this switch on: 1 and -1 both show on, and only 0
            // shows off.
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize(name = "LocationSettings_AllowRemoteRecovery"),
                leadingFill = true,
                toggleChecked = model.infantCount != 0,
                onToggle = onOfflineWakeRecoveryToggle,
            )
        }

        // The third group has the same style as the first, with no clip.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.vertical("8"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
            ),
        ) {
            // This switch mirrors model.isShowDetails directly, with no conversion.
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize(name = "LocationSettings_AccessibilityService"),
                leadingFill = true,
                toggleChecked = model.isShowDetails,
                onToggle = onAccessibilityPermissionToggle,
            )
            // Unlike the other two click rows, this row gets its handler with no condition, and
            // its trailing text is the localized global_LearnHow string.
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize(name = "LocationSettings_LockInRecentApps"),
                optionValue = DeviceInfoFacade.localize(name = "global_LearnHow"),
                optionColor = "global_grey_50",
                onClick = onTaskLockTutorialClick,
            )
            // The trailing text comes straight from model.label rather than a property key, and
            // the row is clickable only when model.isSaved is true.
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize(name = "LocationSettings_SystemLaunchManager"),
                optionValue = model.label,
                optionColor = "global_grey_50",
                onClick = onHuaweiStartupWhitelistTutorialClick.takeIf { model.isSaved },
            )
        }
    }
}

// Any level other than high or low is shown as medium.
@Composable
private fun buildSensitivityText(level: Int): String {
    // The level is compared with the level() values of the two enum entries in order, so if both
    // returned the same number, the High key would be chosen.
    val key = when (level) {
        SensitivityLevel.HIGH.level() -> "LocationSettings_Sensitivity_High"
        SensitivityLevel.LOW.level() -> "LocationSettings_Sensitivity_Low"
        else -> "LocationSettings_Sensitivity_Medium"
    }
    // The chosen key is resolved here, so a level equal to SensitivityLevel.LOW.level() yields the
    // localized Low text.
    return DeviceInfoFacade.localize(key)
}
