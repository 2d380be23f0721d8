/*
 * Shows a full-width, padded column holding a large premium button labelled by
 * DeviceInfoFacade.localize, and tapping it calls onVipClick.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalButtonLarge
import state.UserHolder
import ui.style.FlexStyle

@Composable
fun MeetHistoryBottomView(
    onVipClick: suspend () -> Unit
) {
    // The whole column is hidden whenever UserHolder.isEnabled is true, and its visibility is read
    // each time this composes.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("16", "24", "16", "24"),
            visible = !UserHolder.isEnabled
        )
    ) {
        GlobalButtonLarge(
            imageUrl = "external_icon_crown",
            text = DeviceInfoFacade.localize("global_button_goPremium"),
            backgroundColor = "global_color_black_100",
            textColor = "global_color_white_100",
            onClick = onVipClick
        )
    }
}
