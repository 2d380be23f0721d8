/*
 * Renders one grouped-list group as a column aligned to the top and left, calling Header and then
 * Group with the same group value.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import app.home.map.GroupedListState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import ui.style.FlexStyle

internal object ActivityLogContentSingletons {
    /**
     * As a property of an object, this lambda is created once, and the same instance is reused
     * wherever it is referenced.
     */
    val contentLambda: @Composable LazyItemScope.(GroupedListState.Group) -> Unit = @Composable {
        BindColumn(
            style = FlexStyle(
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
            ),
        ) {
            Header(it)
            Group(it)
        }
    }
}
