/*
 * Holds the premium page's header image as a reusable composable lambda for a column scope. It
 * draws a full-width image 323 high, cropped to fill.
 */
package app.page.view

import androidx.compose.runtime.Composable
import ui.style.ContentScale
import androidx.compose.foundation.layout.ColumnScope
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ImageStyle

internal object PremiumHeadComposables {
    val premiumHeadIllustration: @Composable ColumnScope.() -> Unit = {
        BindImage(
            path = "premium_headillustration",
            style = ImageStyle(width = "fill-container", height = "323", scaleMode = ContentScale.CROP),
        )
    }
}
