package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.CommonImageStyle

/**
 * Holds a fixed 12 by 12 sending indicator in a lambda that is created once, rather than on every
 * recomposition.
 */
private object ChatMessageStatusIconComposables {
    val sendingIconComposable: @Composable () -> Unit = {
        BindImage(
            src = "chatmessage_messagestatus_sending",
            style = CommonImageStyle(
                width = "12",
                height = "12",
            ),
        )
    }
}
