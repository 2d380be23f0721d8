/*
 * Renders a full-width padded column holding one large premium button, whose label comes from
 * localization and whose click runs the suspending onVipClick callback.
 */
package app.page.view

import app.ui.common.GlobalButtonLarge
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.facade.DeviceInfoFacade
import app.bind.BindPadding
import ui.style.FlexStyle

@Composable
fun ActivityLogBottomView(
    enabled: Boolean,
    onVipClick: suspend () -> Unit,
) {
    // The column stays in composition, and enabled only drives its visible flag, so the button is
    // hidden rather than removed.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.symmetric("16", "24"),
            visible = enabled,
        ),
    ) {
        GlobalButtonLarge(
            imageUrl = "external_icon_crown",
            text = DeviceInfoFacade.localize("global_button_goPremium"),
            backgroundColor = "global_color_black_100",
            textColor = "global_color_white_100",
            onClick = { onVipClick() },
        )
    }
}
