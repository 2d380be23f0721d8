/*
 * Keeps one shared composable lambda that draws a 16 by 16 pin icon, reused wherever it is
 * referenced.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ImageStyle

object ChatMessagePhotoWaterfallSingletons{
    val pinIconLambda: @Composable () -> Unit = { BindImage( path = "external_icon_pin", style = ImageStyle(width = "16",height = "16")) }
}
