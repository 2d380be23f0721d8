/*
 * Builds the bottom overlay of a footprints map screen as a full-size column holding a camera-mode
 * image button, a time picker and a premium button. Each user action goes straight to one of the
 * suspend callbacks passed in, and the view keeps no state of its own. The time picker's values
 * come from the CounterState argument, while the premium block reads UserHolder directly.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.CounterState
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalButtonLarge
import app.ui.event.ClickResultEvent
import ui.style.HorizontalAlignment
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import state.UserHolder

/**
 * Callers supply every behaviour; onMinuteChanged's Int and Boolean are forwarded untouched, so
 * their meaning is set by FootprintsTimePickerView and the caller.
 */
@Composable
fun FootprintsBottomView(
    timelineModel: CounterState,
    onMinuteChanged: suspend (Int, Boolean) -> Unit,
    onBackwardStepClick: suspend () -> Unit,
    onForwardStepClick: suspend () -> Unit,
    onSwitchCameraModeClick: suspend () -> Unit,
    onVipMaskClick: suspend () -> Unit,
) = BindColumn(
    style = FlexStyle(
        width = "fill-container",
        height = "fill-container",
        alignItems = HorizontalAlignment.Center,
        padding = BindPadding(
            bottom = "16",
        ),
    )
) {
    BindSpacer()
    // Its 16 horizontal padding matches the left and right padding of the premium block below, so
    // both rows share the same edges.
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.horizontal("16"),
        )
    ) {
        // Button that recenters the map / switches the camera mode
        BindImage(
            "home_map_recenter",
            style = ImageStyle(
                width = "36",
                height = "36",
                padding = BindPadding.all("6"),
                backgroundColor = "global_color_black_20",
                radius = BindRadius.all("12"),
            ),
            event = ClickResultEvent({ onSwitchCameraModeClick() }, BindUIClickFeedback.VIBRATE_AND_PRESS),
        )
        BindSpacer()
    }
    // Only count and isEnabled are read from timelineModel, and the three stepping and minute
    // callbacks are passed through as they are.
    FootprintsTimePickerView(timelineModel.count, timelineModel.isEnabled, onMinuteChanged, onBackwardStepClick, onForwardStepClick)
    // This block is shown only when UserHolder.isEnabled returns false, so the premium button
    // disappears once that check passes without changing the layout code.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            visible = !UserHolder.isEnabled,
            padding = BindPadding(
                top = "16",
                right = "16",
                left = "16"
            )
        )
    ) {
        // The click handler is handed over directly rather than wrapped in a ClickResultEvent like
        // the image button's, so press feedback is left to GlobalButtonLarge.
        GlobalButtonLarge(
            "external_icon_crown",
            DeviceInfoFacade.localize("global_button_goPremium"),
            "footprint_purple",
            "global_color_white_100",
            onVipMaskClick,
        )
    }
}
