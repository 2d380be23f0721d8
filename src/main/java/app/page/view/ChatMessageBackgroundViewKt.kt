/*
 * Draws a screen-sized backdrop that shows the preview bitmap cropped to fill, and hides itself
 * while no bitmap is set.
 */
package app.page.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.style.ContentScale
import app.bridge2.LayoutBridge
import app.home.map.PhotoPreviewState
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.BoxStyle3

@Composable
fun ChatMessageBackgroundView(model: PhotoPreviewState) {
    // Width and height are read from LayoutBridge's screen metrics during composition and turned
    // into the string sizes the style takes.
    BindStack(
        style = BoxStyle3(
            width = LayoutBridge.getScreenMetrics().width.toString(),
            height = LayoutBridge.getScreenMetrics().height.toString(),
            visible = model.bitmap != null,
            backgroundImage = model.bitmap,
            backgroundImageScaleMode = ContentScale.CROP,
        ),
    ) {
        // An empty, filling Box gives the stack a child, while the image itself is the style's
        // background.
        Box(Modifier.fillMaxSize())
    }
}
