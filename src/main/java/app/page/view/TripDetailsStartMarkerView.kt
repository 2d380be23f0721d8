/*
 * Draws the trip details start point marker as a 24×24 fitted image, and takes no parameters.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ContentScale
import ui.style.ImageStyle

@Composable
fun TripDetailsStartMarkerView() {
    BindImage(
        path = "tripdetails_startpoint",
        style = ImageStyle(
            width = "24",
            height = "24",
            scaleMode = ContentScale.FIT
        )
    )
}
