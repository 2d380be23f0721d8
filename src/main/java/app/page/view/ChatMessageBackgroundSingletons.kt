/*
 * Supplies one reusable box-scoped composable that draws a shape filling its whole container with
 * the chatMessage_customizedBackgroundModal_fill color, taking no input.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import androidx.compose.foundation.layout.BoxScope
import ui.style.BoxStyle

internal object ChatMessageBackgroundSingletons {
    val contentLambda: @Composable BoxScope.() -> Unit = @Composable {
        BindGeometry(
            style = BoxStyle(
                width = "fill-container",
                height = "fill-container",
                backgroundColor = "chatMessage_customizedBackgroundModal_fill",
            ),
        )
    }
}
