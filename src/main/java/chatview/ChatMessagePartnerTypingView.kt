package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.bind.BindPadding
import app.bind.BindRadius
import app.bridge2.StringBridge
import ui.style.JustifyContent
import ui.style.FlexStyle
import style.TextStyle

@Composable
fun ChatMessagePartnerTypingView(
    text: String,
    bubbleColor: String,
    textColor: String,
) {
    // The typing row is hidden whenever the text passes StringBridge.isNumericText, so only
    // non-numeric text is shown, at half opacity and aligned to the left.
    BindRow(
        style = FlexStyle(
            width = "fill-container",
            visible = !StringBridge.isNumericText(text),
            opacity = "0.5",
            justifyContent = JustifyContent.Left,
        )
    ) {
        // The inner row draws the bubble, with its background, 12 padding and 16 radius, around
        // the text.
        BindRow(
            style = FlexStyle(
                fontWeight = "300",
                background = bubbleColor,
                padding = BindPadding.from("12"),
                radius = BindRadius.from("16")
            )
        ) {
            BindText(
                text,
                TextStyle(
                    color = textColor,
                    fontSize = "14"
                )
            )
        }
    }
}
