/*
 * Draws a small white dot with fully rounded corners as a placeholder map marker.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle

@Composable
fun HomeMapPlaceHolderMarkerView(
) {
    BindColumn(
        style = FlexStyle(
            width = "8",
            height = markerId,
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("9999")
        ),
        content = { }
    )
}

/**
 * This value sets only the marker's height, so changing it leaves the width at 8.
 */
val markerId = "8"
