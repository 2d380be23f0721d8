/*
 * Lays out a padded column with two ways to pair. A large button runs onByScan, and a smaller
 * localized link-colored text runs onByBindCode. Both actions are suspend callbacks from the
 * caller, which owns the actual pairing flow.
 */
package view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalButtonLarge
import app.ui.event.ClickSizeEvent2
import ui.style.FlexStyle
import ui.style.TextStyle3

/**
 * Pair with partner bottom sheet body.
 */
@Composable
fun PairWithPartnerBottomView(
    onByScan: suspend () -> Unit,
    onByBindCode: suspend () -> Unit
) {
    // Padding is given as four separate values here rather than through the symmetric helper.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("16", "24", "16", "24")
        )
    ) {
        // The scan button shows its icon; the code link below has none.
        GlobalButtonLarge(
            imageUrl = "pairwithpartner_scanbutton",
            text = DeviceInfoFacade.localize("PairWithPartner_PairByScanningQRCode"),
            backgroundColor = "global_link_blue",
            textColor = "global_color_white_100",
            onClick = onByScan
        )
        // The text becomes tappable through ClickSizeEvent2, with NONE passed as the click
        // feedback setting.
        BindText(
            text = DeviceInfoFacade.localize("PairWithPartner_PairByCode"),
            style = TextStyle3(
                padding = BindPadding.all("8"),
                fontSize = "12",
                textColor = "global_link_blue"
            ),
            event = ClickSizeEvent2(onByBindCode, BindUIClickFeedback.NONE)
        )
    }
}
