/*
 * Renders the global_loading image at a fixed 44 by 44 size. The sizes are passed to ImageStyle as
 * strings.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ImageStyle

internal object GlobalLoadingLambda {
    @Composable
    fun render() {
        BindImage(
            path = "global_loading",
            style = ImageStyle(
                width = "44",
                height = "44",
            ),
        )
    }
}
