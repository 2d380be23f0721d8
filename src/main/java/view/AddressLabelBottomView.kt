/*
 * Fills the width with a padded column holding one large localized button. Tapping it runs the
 * caller's suspend callback, so any label-adding work belongs to the caller.
 */
package view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalButtonLarge
import ui.style.FlexStyle

/**
 * Address label bottom sheet body.
 */
@Composable
fun AddressLabelBottomView(
    onLabelTagAdd: suspend () -> Unit
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.symmetric("16", "24")
        )
    ) {
        // The click lambda calls the suspend callback and does nothing else.
        GlobalButtonLarge(
            text = DeviceInfoFacade.localize("AddressLabel_SetALabel"),
            backgroundColor = "global_link_blue",
            textColor = "global_color_white_100",
            onClick = { onLabelTagAdd() }
        )
    }
}
