/*
 * Supplies toolbar content lambdas: the two box-scope lambdas compose nothing, while the row-scope
 * lambda draws one 8 by 8 shape.
 */
package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.bind.BindRadius
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import ui.style.BoxStyle

private object ChatMessageToolbarComposables {
    val toolbarStackComposable: @Composable BoxScope.() -> Unit = {
    }

    val toolbarStackEmptyComposable: @Composable BoxScope.() -> Unit = {
    }

    /**
     * The shape is filled with the global red color and given a 9999 corner radius on all corners.
     */
    val toolbarRowComposable: @Composable RowScope.() -> Unit = {
        BindGeometry(
            style = BoxStyle(
                width = "8",
                height = "8",
                backgroundColor = "global_color_red",
                radius = BindRadius.all("9999"),
            ),
        )
    }
}
