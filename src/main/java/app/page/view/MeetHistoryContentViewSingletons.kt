/*
 * Holds one shared composable lambda that renders a trip history group as a lazy-list item.
 */
package app.page.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.home.map.TripHistoryState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle

internal object MeetHistoryContentViewSingletons {
    /**
     * Each group becomes a top-aligned, left-aligned column with its Header first and its Group
     * content after it.
     */
    val `lambda-1`: @Composable LazyItemScope.(group: TripHistoryState.Group) -> Unit = { group: TripHistoryState.Group ->
        BindColumn(
            style = FlexStyle(
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
            ),
        ) {
            Header(group)
            Group(group)
        }
    }
}
