package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalButtonLarge
import ui.style.FlexStyle

/**
 * Daily summary bottom view
 *
 * Bottom section with the go-premium button.
 *
 * @param isOnline Whether the section is visible
 * @param onClick Suspending callback when the premium button is clicked, if any
 */
@Composable
fun showDailySummaryBottom(isOnline: Boolean, onClick: (suspend () -> Unit)?) {
    // isOnline only controls visibility, so the container and button are still composed while it
    // is hidden.
    BindColumn(
        style = FlexStyle(width = "fill-container", padding = BindPadding("16", "24", "16", "24"), visible = isOnline),
    ) {
        // onClick is nullable, and when it is null a click does nothing.
        GlobalButtonLarge(
            imageUrl = "external_icon_crown",
            text = DeviceInfoFacade.localize("global_button_goPremium"),
            backgroundColor = "global_color_black_100",
            textColor = "global_color_white_100",
            onClick = { onClick?.invoke() }
        )
    }
}
