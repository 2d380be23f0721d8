/*
 * Renders the partner found by bind code as a white, rounded, tappable card with the avatar and
 * nickname, a spacer, and then a localized send-request link. The whole column is hidden while
 * model.partner is null. A tap anywhere on the card runs onSend with vibration feedback. The view
 * only reads PartnerState, so the sending itself is left to the caller's onSend.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.PartnerState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.event.ResizeEvent
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.JustifyContent
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3

@Composable
fun PairByBindCodeContentView(
    model: PartnerState,
    onSend: suspend () -> Unit
) {
    // Visibility depends only on whether a partner is present, not on the query or any loading
    // state.
    BindColumn(
        FlexStyle(
            width = "fill-container",
            padding = BindPadding("8", "16", "8", "16"),
            gap = "8",
            visible = model.partner != null
        )
    ) {
        // The event sits on the outer row, so the tap target is the full card rather than just the
        // link text.
        BindRow(
            FlexStyle2(
                width = "fill-container",
                padding = BindPadding.all("16"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("16"),
            ),
            event = ResizeEvent(onSend, BindUIClickFeedback.VIBRATE)
        ) {
            BindRow(
                FlexStyle2(
                    justifyContent = JustifyContent.Left,
                    alignItems = AlignItems.Center,
                    gap = "8",
                )
            ) {
                // A radius of 9999 is far above half of the 24 size, so the avatar is drawn as a
                // circle.
                BindImage(
                    model.partner?.avatar ?: "",
                    style = ImageStyle(
                        width = "24",
                        height = "24",
                        radius = BindRadius.all("9999"),
                    )
                )
                BindText(
                    model.partner?.nickname ?: "",
                    style = TextStyle3(
                        fontSize = "16",
                        fontWeight = FontWeight.Bold,
                        textColor = "global_color_black_100",
                    )
                )
            }
            BindSpacer()
            // lineLimit 1 with showEllipsis keeps the link on one line and cuts longer
            // translations with an ellipsis.
            BindText(
                DeviceInfoFacade.localize("PairByBindcode_SendRequest"),
                style = TextStyle3(
                    fontSize = "16",
                    textColor = "global_link_blue",
                    showEllipsis = true,
                    lineLimit = 1
                )
            )
        }
    }
}
