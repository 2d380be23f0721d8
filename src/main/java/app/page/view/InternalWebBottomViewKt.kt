package app.page.view

import androidx.compose.runtime.Composable
import app.bind.HorizontalAlignment
import app.bind.VerticalAlignment
import app.bind.BindPadding
import app.renratec.bind.page.foundation.ui.paster.ColumnContainer
import app.ui.common.GlobalButtonLarge
import ui.style.FlexStyle

/**
 * Bottom bar with a single share button; when visible is false the whole container is hidden,
 * button included.
 */
@Composable
fun InternalWebBottomView(text: String, visible: Boolean, onShare: suspend () -> Unit) {
    ColumnContainer(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("16", "24", "16", "24"),
            visible = visible,
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
        ),
        content = {
            GlobalButtonLarge(
                text = text,
                onClick = onShare,
            )
        },
    )
}
