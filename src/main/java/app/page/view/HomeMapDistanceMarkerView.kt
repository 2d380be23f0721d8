/*
 * Draws a map marker that shows a distance label: a padded stack wraps one bold, centered,
 * single-line text with its own background, shadow and a radius of 9999 on every corner.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import app.home.map.HomeMapDistanceMarkerModel
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.BoxStyle3
import ui.style.TextStyle3
import ui.style.TextAlign
import ui.style.FontWeight

/**
 * The label shows marker.distanceText exactly as given, with no formatting or empty check, and
 * lineLimit 1 keeps a long value to one line.
 */
@Composable
fun HomeMapDistanceMarkerView(marker: HomeMapDistanceMarkerModel) {
    BindStack(style = BoxStyle3(
       padding = BindPadding.all("16")
    )) {
        // Padding, background, radius and shadow sit on the text style, so they wrap only the
        // label; the stack's 16 padding surrounds that badge.
        BindText(text = marker.distanceText, style = TextStyle3(
            padding = BindPadding("4", "4", "4", "4"),
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("9999"),
            shadow = BindShadow("global_color_black_20", radius = "16"),
            fontSize = "8",
            fontWeight = FontWeight.Bold,
            textColor = "global_color_black_100",
            lineLimit = 1,
            textAlign = TextAlign.Center
        ))
    }
}
