/*
 * Renders a full-width action row: a column padded by 20 holding bold, centered, size-16 text in
 * the given color, then a full-width divider one unit high. Tapping the text runs the optional
 * suspend callback with vibration feedback.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.event.ClickSizeEvent2
import ui.style.BoxStyle
import ui.style.FlexStyle
import ui.style.TextStyle3
import ui.style.FontWeight
import ui.style.TextAlign

@Composable
fun GlobalActionItemCenter(
    text: String,
    color: String = "global_color_black_100",
    onClick: (suspend () -> Unit)? = null,
){
    BindColumn(FlexStyle(width = "fill-container", padding = BindPadding.all("20"))) {
        // A null onClick stays null through let, so the event gets no handler; otherwise the
        // callback is wrapped in a new suspend lambda that just calls it.
        BindText(text = text,
            style = TextStyle3(width = "fill-container",
                padding = BindPadding.all("12"),
                fontSize = "16",
                fontWeight = FontWeight.Bold,
                textColor = color,
                textAlign = TextAlign.Center), event = ClickSizeEvent2(onClick?.let { click -> suspend { click() } }, BindUIClickFeedback.VIBRATE))
        BindGeometry(style = BoxStyle(width = "fill-container", height = "1", backgroundColor = "global_grey_80"))
    }
}
