/*
 * Keeps composable lambdas as values on an object, so callers reuse the same instances for a
 * shadow, a hidden stack and an empty column slot.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.StackStyle
import ui.style.BoxStyle3

object HomeMapProfileMarkerSingletons {
    val shadowContent: @Composable () -> Unit = {
        Shadow()
    }
    /**
     * The stack is built with visible = false and an almost transparent background, so it shows
     * nothing.
     */
    val transparentStackContent: @Composable () -> Unit = {
        BindStack(
            style = BoxStyle3("72", defaultWidth, backgroundColor = "#01FFFFFF", visible = false)
        ) { }
    }
    val emptyColumnContent: @Composable ColumnScope.() -> Unit = { }
}
