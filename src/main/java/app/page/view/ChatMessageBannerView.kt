package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.PhotoPreviewState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.event.ClickSizeEvent2
import ui.style.AlignItems
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.JustifyContent
import ui.style.TextStyle3
import ui.style.FontWeight

/**
 * Draws a full-width banner with a warning icon and a settings label. Only the label reacts to
 * taps, and it runs onOpenNotificationClick with the default click feedback.
 */
@Composable
fun ChatMessageBannerView(model: PhotoPreviewState, onOpenNotificationClick: suspend () -> Unit) {
    // When model.visible is false the row is marked gone rather than left out of the composition,
    // so the banner's layout and its click wiring stay in place between toggles.
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.of("8", "24"),
            backgroundColor = "global_color_black_100",
            isGone = !model.visible,
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center
        ),
        content = {
            BindRow(
                style = FlexStyle2(
                    marginRight = "4",
                    justifyContent = JustifyContent.Left,
                    alignItems = AlignItems.Center
                ),
                content = {
                    BindColumn(
                        style = FlexStyle(
                            width = "12",
                            height = "12",
                            backgroundImage = "warning-circle",
                            backgroundImageDetail = "solid-circle"
                        )
                    )
                }
            )

            BindSpacer()
            BindText(
                text = DeviceInfoFacade.getProperty("global_button_goToSettings"),
                modifier = TextStyle3(
                    fontSize = "12",
                    color = "global_color_white_100",
                    fontWeight = FontWeight.Bold
                ),
                onClickSize = ClickSizeEvent2(
                    onClick = onOpenNotificationClick,
                    feedback = BindUIClickFeedback.defaultFeedback()
                )
            )
        }
    )
}
