/*
 * Keeps composable slot bodies for the photo edit view as properties of a singleton object. Each
 * lambda is therefore created once, and the same instance is passed on every recomposition. Only
 * photoEditLambda4 builds layout, and it hands its inner content to another slot.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindColumnScope
import app.bind.BindRowScope
import app.bind.BindStackScope
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle

// Slot contents for the photo edit view; all but photoEditLambda4 render nothing.
object PhotoEditContentLambdas {
    val photoEditLambda1: @Composable BindColumnScope.() -> Unit = {
    }

    val photoEditLambda2: @Composable BindColumnScope.() -> Unit = {
    }

    val photoEditLambda3: @Composable BindColumnScope.() -> Unit = {
    }

    /**
     * Wraps photoEditLambda3 in a column that fills the stack, so whatever photoEditLambda3 draws
     * appears here at full size.
     */
    val photoEditLambda4: @Composable BindStackScope.() -> Unit = {
        BindColumn(
            modifier = FlexStyle(
                width = "fill-container",
                height = "fill-container",
            ),
            content = photoEditLambda3,
        )
    }

    val photoEditLambda5: @Composable BindRowScope.() -> Unit = {
    }

    val photoEditLambda6: @Composable BindColumnScope.() -> Unit = {
    }

    val photoEditLambda7: @Composable BindColumnScope.() -> Unit = {
    }

    val photoEditLambda8: @Composable BindColumnScope.() -> Unit = {
    }

    val photoEditLambda9: @Composable BindRowScope.() -> Unit = {
    }
}
