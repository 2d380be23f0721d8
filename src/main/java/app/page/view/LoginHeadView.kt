/*
 * Builds the login header as a full-width column holding an image above a text line, both filled
 * from LoginState fields.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.home.map.LoginState
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * Login head view
 *
 * Displays an image with a line of text below it.
 *
 * @param model Login state
 */
@Composable
fun showLoginHead(model: LoginState) {
    // Children are left-aligned with a gap of 8 between them, and the four padding values are
    // passed in BindPadding's own order.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("36", "24", "36", "24"),
            gap = "8",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Left,
        ),
    ) {
        // Only the height is fixed at 32, and model.password is the image source.
        BindImage(model.password, style = ImageStyle(height = "32"))
        BindText(model.username, TextStyle3(fontSize = "16", textColor = "global_grey_50"))
    }
}
