/*
 * Holds a single composable that draws the localized edit label as padded text.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.TextStyle3

internal object ProfileSetupPreviewSingletons {
    /**
     * The RowScope receiver means this can only be invoked inside a row's content, and the label
     * is localized again on each composition.
     */
    val editButtonLambda: @Composable (RowScope.() -> Unit) = {
        BindText(
            text = DeviceInfoFacade.localize("global_button_edit"),
            style = TextStyle3(padding = BindPadding("2", "36", "2", "36"), fontSize = "12", textColor = "global_color_white_100", backgroundColor = "global_color_black_50"),
        )
    }
}
