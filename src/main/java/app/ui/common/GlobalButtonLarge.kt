/*
 * Draws a full-width, pill-shaped button row with an optional 24-unit icon followed by bold
 * 20-size text, both centred. Each child hides itself when its string is null or empty per
 * StringBridge, so the same call serves icon-only, text-only or combined buttons.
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
import app.ui.event.ResizeEvent
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.JustifyContent
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * Colours are passed as named tokens to the style layer; the border flag here only drives
 * clipping, since no border colour or width is set.
 */
@Composable
fun GlobalButtonLarge(
    imageUrl: String = "",
    text: String = "",
    backgroundColor: String = "global_link_blue",
    textColor: String = "global_color_white_100",
    onClick: (suspend () -> Unit)? = null,
    border : Boolean = true
){
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.all("12"),
            backgroundColor = backgroundColor,
            radius = BindRadius.all("9999"),
            clip = border,
            minHeight = "48",
            gap = "8",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
        ),
        event = ResizeEvent(
            // the click is wrapped in its own suspend lambda
            onClick = if (onClick != null) { { onClick() } } else null,
            onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS,
        ),
    ){
        // An empty imageUrl still builds the image node; only its visibility turns off.
        BindImage(
            path = imageUrl,
            style = ImageStyle(
                width = "24",
                height = "24",
                visible = !StringBridge.isNullOrEmptyText(imageUrl),
            )
        )

        // With both strings empty the row stays as a blank pill of at least 48 height.
        BindText(
            text = text,
            style = TextStyle3(
                fontWeight = FontWeight.Bold,
                textColor = textColor,
                fontSize = "20",
                visible = !StringBridge.isNullOrEmptyText(text),
            )
        )
    }
}
