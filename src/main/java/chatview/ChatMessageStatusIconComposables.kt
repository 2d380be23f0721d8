/*
 * Holds one reusable composable that draws the sending-status image at a fixed 12 by 12 size
 * through the kit's image component.
 */
package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ImageStyle

internal object ChatMessageStatusIconComposables {
    val sendingIconComposable: @Composable () -> Unit = {
        BindImage(
            path = "chatmessage_messagestatus_sending",
            style = ImageStyle(
                width = "12",
                height = "12",
            ),
        )
    }
}
