/*
 * Draws a full-width black banner row with a small warning-circle icon and a bold white localized
 * settings label. Visibility comes from the given PhotoPreviewState. Tapping the label runs the
 * supplied suspend callback with vibration and press feedback. Only the text carries a click
 * event, so taps on the icon or on the rest of the row do nothing.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.PhotoPreviewState
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ImageStyle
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
 * The icon sits in its own inner row so that its 4-unit right padding keeps it apart from the
 * label. Sizes are passed as strings and colors as theme key names. The label text is looked up
 * through DeviceInfoFacade.localize each time this composable runs.
 */
@Composable
fun ChatMessageBannerView(model: PhotoPreviewState, onOpenNotificationClick: suspend () -> Unit) {
    // When model.visible is false the row is hidden (the kit leaves an invisible row out of the
    // composition).
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.symmetric("8", "24"),
            backgroundColor = "global_color_black_100",
            visible = model.visible,
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center
        ),
        content = {
            BindRow(
                style = FlexStyle2(
                    padding = BindPadding(right = "4"),
                    justifyContent = JustifyContent.Left,
                    alignItems = AlignItems.Center
                ),
                content = {
                    BindImage(
                        path = "warning-circle",
                        style = ImageStyle(
                            width = "12",
                            height = "12"
                        )
                    )
                }
            )

            BindSpacer()
            BindText(
                text = DeviceInfoFacade.localize("global_button_goToSettings"),
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_color_white_100",
                    fontWeight = FontWeight.Bold
                ),
                event = ClickSizeEvent2(
                    onClick = onOpenNotificationClick,
                    onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS
                )
            )
        }
    )
}
