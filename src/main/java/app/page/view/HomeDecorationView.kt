/*
 * Draws a full-size decoration layer in a stack aligned to the bottom. Inside it come an empty
 * top-justified column, an empty padded compliance row, and then the weather particle effect for
 * the given rain level. The layer takes no state beyond that level, so it changes only when the
 * level changes.
 */
package app.page.view

import ui.style.StackAlign
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.renderWeatherParticleEffect
import enums.RainLevel
import app.bind.BindPadding
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3

@Composable
fun HomeDecorationView(weatherParticleEffectLevel: RainLevel) {
    BindStack(style = BoxStyle3(width = "fill-container", height = "fill-container", stackAlign = StackAlign.Bottom)) {
        BindColumn(style = FlexStyle(width = "fill-container",height = "fill-container",justifyContent = VerticalAlignment.Top)) {
        }
        Compliance()

        renderWeatherParticleEffect(weatherParticleEffectLevel)
    }
}

@Composable
private fun Compliance()
{
    // The row fills the width, takes four string padding values and has no children.
    BindRow(style = FlexStyle2(width = "fill-container",padding = BindPadding("6","32","6","32"))) {
    }
 }
