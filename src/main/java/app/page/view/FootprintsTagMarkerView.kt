/*
 * Draws a tag marker: a nine-slice background image, chosen by the selected flag, wrapping the tag
 * name in white size-12 text of at most two lines.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.renratec.bind.page.foundation.ui.paster.BindNineSlice
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.TextAlign
import ui.style.NinePatchStyle
import ui.style.TextStyle3

@Composable
fun FootprintsTagMarkerView(
    tagName: String,
    selected: Boolean,
) {
    // True picks the selected skin; false falls back to the default one.
    val bgSrc = if (selected) "footprints_markerselected_9patch" else "footprints_markerdefault_9patch"
    // maxWidth caps the marker at 150 and height is fixed at 36; the slice insets mark the image
    // edges that are kept unstretched when it resizes.
    BindNineSlice(
        image = bgSrc,
        style = NinePatchStyle(
            sliceInsets = BindPadding("4", "10", "10", "10"),
            contentPadding = BindPadding("8", "8", "12", "8"),
            maxWidth = "150",
            height = "36"
        )
    ) {
        BindText(
            tagName,
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_color_white_100",
                lineLimit = 2,
                textAlign = TextAlign.Left
            )
        )
    }
}
