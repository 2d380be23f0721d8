/*
 * Shows one large button centered in a full-width, padded column, and the caller controls whether
 * it is visible.
 */
package app.page.view

import androidx.compose.runtime.Composable
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.bind.BindPadding
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalButtonLarge
import ui.style.FlexStyle

@Composable
fun InternalWebBottomView(text: String, visible: Boolean, onShare: suspend () -> Unit) {
    // Visibility goes into the style rather than skipping the call, so the column and button are
    // still composed when visible is false. Clicks go to onShare.
    BindColumn(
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
