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
    // The premium button is hidden whenever UserHolder reports the user as enabled, and shown
    // otherwise.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("16", "24", "16", "24"),
            visible2 = !UserHolder.isEnabled()
        )
    ) {
        GlobalButtonLarge(
            leadingIcon = "external_icon_crown",
            title = DeviceInfoFacade.getProperty("global_button_goPremium"),
            bgColor = "global_color_black_100",
            color = "global_color_white_100",
            onClick = onVipClick
        )
    }
}
