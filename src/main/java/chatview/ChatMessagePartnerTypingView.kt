package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.bind.BindPadding
import app.bind.BindRadius
import app.bridge2.StringBridge
import ui.style.JustifyContent
import ui.style.FlexStyle2
import ui.style.TextStyle3

@Composable
fun ChatMessagePartnerTypingView(
    text: String,
    bubbleColor: String,
    textColor: String,
) {
    // The typing row is hidden whenever the text passes StringBridge.isNullOrEmptyText, so only
    // non-empty text is shown, at half opacity and aligned to the left.
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            visible = !StringBridge.isNullOrEmptyText(text),
            opacity = "0.5",
            justifyContent = JustifyContent.Left,
        )
    ) {
        // The inner row draws the bubble, with its background, 12 padding and 16 radius, around
        // the text.
        BindRow(
            style = FlexStyle2(
                backgroundColor = bubbleColor,
                padding = BindPadding.all("12"),
                radius = BindRadius.all("16")
            )
        ) {
            BindText(
                text,
                TextStyle3(
                    textColor = textColor,
                    fontSize = "14"
                )
            )
        }
    }
}
