/*
 * Renders a full-width, rounded row whose left group holds an optional 24-unit icon and a bold
 * title, followed by a spacer and a fixed trailing image. Tapping runs the optional suspend
 * callback with vibration feedback.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.StringBridge
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.event.ResizeEvent
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.JustifyContent
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * The color value is passed straight to the title's textColor, so it takes colour keys like the
 * default.
 */
@Composable
fun GlobalActionItemWide(
    icon: String = "",
    title: String = "",
    color: String = "global_color_black_100",
    onClick: (suspend () -> Unit)? = null,
) {
    // When onClick is null, ResizeEvent gets no handler. Otherwise the suspend callback is wrapped
    // in a lambda and paired with vibration feedback.
    BindRow(style = FlexStyle2(width = "fill-container", padding = BindPadding.all(
        "20"), radius = BindRadius.all("12"), justifyContent = JustifyContent.Center, alignItems = AlignItems.Center),
        event = ResizeEvent(if (onClick != null) { { onClick() } } else null, BindUIClickFeedback.VIBRATE),
    ) {
        BindRow(
            style = FlexStyle2(alignItems = AlignItems.Center, gap = "12")
        ) {
            // An empty icon or title is hidden, so the row shows only what it was given.
            BindImage(
                path = icon,
                style = ImageStyle(
                    width = "24",
                    height = "24",
                    visible = !StringBridge.isNullOrEmptyText(icon)
                )
            )

            BindText(
                text = title,
                style = TextStyle3(
                    fontSize = "16",
                    fontWeight = FontWeight.Bold,
                    textColor = color,
                    visible = !StringBridge.isNullOrEmptyText(title)
                )
            )
        }
        // The spacer separates the icon-title group from the trailing image, which has no visible
        // flag and shows even when onClick is null.
        BindSpacer()
        BindImage(
            path = "global_icon_detail",
            style = ImageStyle(height = "18")
        )
    }
}
