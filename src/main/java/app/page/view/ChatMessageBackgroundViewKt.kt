package app.page.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.ImageScaleMode
import app.bridge2.LayoutBridge
import app.home.map.PhotoPreviewState
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.BoxStyle3

/**
 * Full-screen backdrop of the preview bitmap, sized to the screen metrics rather than its parent.
 */
@Composable
fun ChatMessageBackgroundView(model: PhotoPreviewState) {
    BindStack(
        style = BoxStyle3(
            width = LayoutBridge.screenMetrics.width.toString(),
            height = LayoutBridge.screenMetrics.height.toString(),
            visible = model.bitmap != null,
            backgroundImage = model.bitmap,
            backgroundImageScaleMode = ImageScaleMode.CROP,
        ),
    ) {
        // The empty box fills the stack and gives it content to lay out.
        Box(Modifier.fillMaxSize())
    }
}
