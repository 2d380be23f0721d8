/*
 * Shows each tag of the search state as a rounded white menu card in a scrolling column. A click
 * hands that card's source item to the suspend onLabelClick callback.
 */
package app.page.view

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.AddressSearchState
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.ui.common.GlobalMenuItem
import ui.style.FlexStyle
import ui.style.StackStyle2
import app.widget.ModifiedGroup

@Composable
fun ColumnScope.AddressLabelContentView(
    model: AddressSearchState,
    onLabelClick: suspend (source: AddressTagSaveResponse?) -> Unit
) {
    // Modifier.weight needs the ColumnScope receiver, so the scroll view takes the column's
    // leftover height and scrolls what does not fit, with 16 padding on every side.
    BindScrollView(
        style = StackStyle2(width = "fill-container", height = "fill-container", padding = BindPadding.all("16")),
        modifier = ModifiedGroup(Modifier.weight(1f))
    ) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                gap = "8",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center
            )
        ) {
            // Cards follow the order of model.tags and sit 8 apart. An empty list leaves the
            // scroll area blank.
            model.tags.forEach { label ->
                BindColumn(style = FlexStyle(width = "fill-container", backgroundColor = "global_color_white_100", radius = BindRadius.all("16"))) {
                    // The leading slot shows only when the left icon is not an emoji. A null
                    // sourceItem is passed on as it is.
                    GlobalMenuItem(
                        title = label.leftIcon,
                        hasLeading = !(label.leftIconIsEmoji),
                        leadingValue = label.leftTitle,
                        optionValue = label.rightText,
                        optionColor = label.rightFilterColor,
                        onClick = {
                            onLabelClick(label.sourceItem)
                        }
                    )
                }
            }
        }
    }
}
