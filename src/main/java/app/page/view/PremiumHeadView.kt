/*
 * Lays out the premium header as a full-width column that centers whatever premiumHeadIllustration
 * draws.
 */
package app.page.view

import androidx.compose.runtime.Composable
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle

/**
 * Premium head view
 */
@Composable
fun showPremiumHead() {
    // The content is the shared premiumHeadIllustration value rather than a new trailing lambda.
    BindColumn(
        style = FlexStyle(justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Center, width = "fill-container"),
        content = PremiumHeadComposables.premiumHeadIllustration,
    )
}
