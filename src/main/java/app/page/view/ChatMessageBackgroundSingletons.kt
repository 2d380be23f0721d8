package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import n1.BindStackScope
import ui.style.BoxStyle

internal object ChatMessageBackgroundSingletons {
    /**
     * Fills the whole stack it is placed in and draws only the shared modal fill colour, with no
     * content of its own.
     */
    val contentLambda: @Composable BindStackScope.() -> Unit = @Composable {
        BindGeometry(
            style = BoxStyle(
                width = "fill-container",
                height = "fill-container",
                background = "chatMessage_customizedBackgroundModal_fill",
            ),
        )
    }
}
