package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindCorner
import app.bind.BindEdgeInsets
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

@Composable
fun GlobalActionItemWide(
    icon: String = "",
    title: String = "",
    color: String = "global_color_black_100",
    onClick: (suspend () -> Unit)? = null,
) {
    // Only a non-null onClick gets a click handler, so rows without one stay inert; the handler
    // gives vibration feedback only.
    BindRow(style = FlexStyle2(width = "fill-container", padding = BindEdgeInsets.all(
        "20"), radius = BindCorner.all("12"), justify = JustifyContent.Center, alignItems = AlignItems.Center),
        event = ResizeEvent(if (onClick != null) { { onClick() } } else null, BindUIClickFeedback.vibrateOnly),
    ) {
        BindRow(
            style = FlexStyle2(alignItems = AlignItems.Center, gap = "12")
        ) {
            // Values that StringBridge does not recognise as images are marked base64, so the same
            // parameter can carry a key or inline data.
            BindImage(
                id = icon,
                style = ImageStyle(
                    width = "24",
                    height = "24",
                    isBase64 = !StringBridge.isImage(icon)
                )
            )

            // The title uses the same image check to decide its base64 flag, so a plain title not
            // recognised as an image is marked base64.
            BindText(
                text = title,
                style = TextStyle3(
                    fontSize = "16",
                    fontWeight = FontWeight.Bold,
                    color = color,
                    isBase64 = !StringBridge.isImage(title)
                )
            )
        }
        // The spacer pushes the detail icon to the trailing edge, away from the icon and title
        // group.
        BindSpacer()
        BindImage(
            id = "global_icon_detail",
            style = ImageStyle(height = "18")
        )
    }
}
