package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.layout.HorizontalAlignment
import app.renratec.bind.page.foundation.ui.layout.VerticalAlignment
import app.renratec.bind.page.foundation.ui.paster.ColumnContainer
import ui.style.FlexStyle

/**
 * Premium head view
 */
@Composable
fun showPremiumHead() {
    // The content is a shared lambda from PremiumHeadComposables, so it is not rebuilt on each
    // recomposition.
    ColumnContainer(
        style = FlexStyle(justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Center, width = "fill-container"),
        content = PremiumHeadComposables.premiumHeadIllustration,
    )
}
