package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.GroupedListState.DateGroup
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import o1.ForEachScope
import ui.style.FlexStyle

internal object ActivityLogContentSingletons {
    val contentLambda: @Composable ForEachScope.(DateGroup) -> Unit = @Composable {
        BindColumn(
            FlexStyle(
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
            ),
        ) {
            // Each date group draws its header first and then its entries, so the two stay stacked
            // top to bottom and left aligned in one column.
            header(it)
            group(it)
        }
    }
}
