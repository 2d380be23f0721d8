/*
 * Renders the login image centered in a column that fills the leftover height; as a ColumnScope
 * extension it can only run inside a column's content.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.widget.ModifiedBox
import app.home.map.LoginState
import ui.style.ContentScale
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle
import ui.style.ImageStyle

/**
 * Login content view
 *
 * Shows the centered login image, taking the remaining height of the column.
 *
 * @param model Login state
 */
@Composable
fun ColumnScope.showLoginContent(model: LoginState) {
    // Weight 1f is measured against the enclosing column, so siblings without a weight keep their
    // size and this column takes the rest.
    BindColumn(
        modifier = ModifiedBox(Modifier.weight(1f)),
        style = FlexStyle(justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Center, width = "fill-container", height = "fill-container"),
    ) {
        // The image source is model.verificationCode, sized 375 by 375.
        BindImage(model.verificationCode, style = ImageStyle(width = "375", height = "375", scaleMode = ContentScale.FIT))
    }
}
