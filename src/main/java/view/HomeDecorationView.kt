/*
 * Defines two private composable content blocks. One stacks two full-width images with a spacer
 * between them for use inside a column. The other places two small localized compliance texts with
 * a spacer between them for use inside a row.
 */
package view

import androidx.compose.runtime.Composable
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * Because this is typed as a ColumnScope extension, it can only run as the content of a
 * column-like container.
 */
private val glowImagesContent: @Composable ColumnScope.() -> Unit = {
    BindImage(
        path = "hom_glow_pink",
        style = ImageStyle(
            width = "fill-container"
        )
    )
    BindSpacer()
    BindImage(
        path = "home_glow_cyan",
        style = ImageStyle(
            width = "fill-container"
        )
    )
}

/**
 * Both texts use the same font size and color key, so a style change made to one but not the other
 * makes the pair differ.
 */
private val mapComplianceContent: @Composable RowScope.() -> Unit = {
    BindText(
        text = DeviceInfoFacade.localize("home_compliance_MapProvider"),
        style = TextStyle3(
            fontSize = "10",
            textColor = "global_color_black_30"
        )
    )
    BindSpacer()
    BindText(
        text = DeviceInfoFacade.localize("home_compliance_MapApprovalNumber"),
        style = TextStyle3(
            fontSize = "10",
            textColor = "global_color_black_30"
        )
    )
}
