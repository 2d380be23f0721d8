/*
 * Fills the height left over in the parent column with a centered column that uses
 * model.primaryText as the path of an image, not as text.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.map.DialogTextState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.widget.ModifiedBox
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import ui.style.FlexStyle
import ui.style.ImageStyle
import app.bridge2.StringBridge

/**
 * Declared on ColumnScope because Modifier.weight(1f) below needs that scope to give this column
 * the space its siblings leave.
 */
@Composable
fun ColumnScope.PermissionGuideContentView(model: DialogTextState) {
    // When the condition below fails, nothing is drawn, but the empty column still takes its
    // weighted space.
    BindColumn(FlexStyle("fill-container",
        justifyContent = VerticalAlignment.Center,
        alignItems = HorizontalAlignment.Center
    ), modifier = ModifiedBox(Modifier.weight(1f))) {
        // The primary text is loaded as an image source unless it is null or empty, and only when
        // expanded.
        if (model.expanded && !StringBridge.isNullOrEmptyText(model.primaryText)) {
            BindImage(
                path = model.primaryText,
                style = ImageStyle("375"),
            )
        }
    }
}
