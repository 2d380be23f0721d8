/*
 * Holds the fixed composable slots for the chat photo preview: an empty box content and a 16×16
 * pin icon on a white background.
 */
package app.page.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ImageStyle

object ChatMessagePhotoPreviewSingletons {
    val photoPreviewContent: @Composable BoxScope.() -> Unit = {
        // 无内容
    }

    val photoPreviewIconContent: @Composable () -> Unit = {
        BindImage(
            path = "external_icon_pin",
            style = ImageStyle(width = "16", height = "16", backgroundColor = "global_color_white_100")
        )

    }


}
