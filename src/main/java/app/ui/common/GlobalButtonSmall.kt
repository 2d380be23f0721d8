/*
 * Draws a compact pill button, at least 44 by 44, with an optional 24-unit icon and bold 16-size
 * text centred inside an optional 1-unit outline. The border flag controls both the outline colour
 * and clipping; a given click is forwarded with vibrate-and-press feedback, and a null onClick
 * leaves the row with no click handler.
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

@Composable
fun GlobalButtonSmall(
    imageUrl: String = "",
    text: String = "",
    backgroundColor: String = "global_color_white_100",
    borderColor: String = "global_color_black_10",
    textColor: String = "global_color_black_100",
    onClick: (suspend () -> Unit)? = null,
    border : Boolean = true
){
    // Unlike the large variant there is no gap and no fill-container width, so the button sizes to
    // its content above the 44 minimum.
    BindRow(
        style = FlexStyle2(
            padding = BindPadding.symmetric("10", "6"),
            backgroundColor = backgroundColor,
            // Without a colour no border is drawn; a width of "0" would still draw a hairline.
            borderColor = if (border) borderColor else null,
            borderWidth = "1",
            radius = BindRadius.all("9999"),
            clip = border,
            minWidth = "44",
            minHeight = "44",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
        ),
        event = ResizeEvent(
            // the click is wrapped in its own suspend lambda
            onClick = if (onClick != null) { { onClick() } } else null,
            onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS,
        ),
    ){
        BindImage(
            path = imageUrl,
            style = ImageStyle(
                width = "24",
                height = "24",
                visible = !StringBridge.isNullOrEmptyText(imageUrl),
            )
        )

        // The 8-unit left padding stands in for a row gap to separate the text from the icon, and
        // it applies whether or not the icon is visible.
        BindText(
            text = text,
            style = TextStyle3(
                padding = BindPadding(left = "8"),
                fontWeight = FontWeight.Bold,
                textColor = textColor,
                fontSize = "16",
                visible = !StringBridge.isNullOrEmptyText(text),
            )
        )
    }
}
