/*
 * Keeps two row-scoped composable lambdas as shared values: a 16-size white circle followed by a
 * spacer, and an 8-size red circle.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import ui.style.BoxStyle

internal object HomeHeadViewSingletons {
    val whiteDotWithSpacer: @Composable (RowScope.() -> Unit) = {
        BindGeometry(style = BoxStyle(width = "16", height = "16", backgroundColor = "global_color_white_100", radius = BindRadius.all("9999")))
        BindSpacer()
    }

    /**
     * Half the size of the white dot. It has no spacer, so it sits directly against the next item
     * in the row.
     */
    val redDot: @Composable (RowScope.() -> Unit) = {
        BindGeometry(style = BoxStyle(width = "8", height = "8", backgroundColor = "global_color_red", radius = BindRadius.all("9999")))
    }
}
