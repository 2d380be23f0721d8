/*
 * Draws the trip details phone pickup map marker as a 32×32 image fitted within its bounds, and
 * takes no inputs.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.ContentScale
import ui.style.ImageStyle

/**
 * 行程详情页-地图手机 Marker
 */
@Composable
fun TripDetailsPhoneMarkerView() {
    BindImage(
        path = "tripdetails_marker_phonepickup",
        style = ImageStyle(
            width = "32",
            height = "32",
            scaleMode = ContentScale.FIT,
        )
    )
}
