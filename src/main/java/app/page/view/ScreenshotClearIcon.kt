/*
 * Draws a 20 by 20 clear icon that vibrates and shows a press state when tapped, and hands both
 * onClick and this item's index to ScreenshotItemClickEffect as its click handler.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.bind.BindUIClickFeedback
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.ui.event.ClickResultEvent
import ui.style.ImageStyle

class ScreenshotClearIcon(
    private val onClick: suspend (Int) -> Unit,
    private val index: Int
) : ComposableContent<ColumnScope> {
    @Composable
    override fun ColumnScope.Render() {
        // Sizes are passed as strings, and the image is picked by the key given in path.
        BindImage(
            path = "global_icon_clear",
            style = ImageStyle(
            width = "20",
            height = "20"
        ),
            event = ClickResultEvent(onClick = ScreenshotItemClickEffect(
            onClick = onClick,
            index = index
        ), onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)
        )
    }
}
