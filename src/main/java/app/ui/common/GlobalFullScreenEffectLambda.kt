/*
 * Draws a geometry box that fills its container in global_color_black_50. It serves as the
 * full-screen overlay layer, with every size given as a string token.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import ui.style.BoxStyle

internal object GlobalFullScreenEffectLambda {
    @Composable
    fun render() {
        BindGeometry(
            style = BoxStyle(
                width = "fill-container",
                height = "fill-container",
                backgroundColor = "global_color_black_50",
            ),
        )
    }
}
