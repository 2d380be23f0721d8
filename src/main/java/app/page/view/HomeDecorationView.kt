package app.page.view

import ui.style.StackAlign
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import common.renderWeatherParticleEffect
import enums.RainLevel
import app.bind.BindPadding
import style.BoxStyle
import style.ColumnStyle
import style.RowStyle

/**
 * This is a full-size stack. The empty column and row take up layout space but draw nothing.
 */
@Composable
fun HomeDecorationView(weatherParticleEffectLevel: RainLevel) {
    BindStack(BoxStyle(width = "fill-container", height = "fill-container", contentAlign = StackAlign.Bottom)) {
        BindColumn(columnStyle=ColumnStyle(width="fill-container",height="fill-container",verticalAlignment = VerticalAlignment.Top)) {
        }
        Compliance()

        // The particle effect is emitted last in the stack, after the empty column and the
        // compliance row.
        renderWeatherParticleEffect(weatherParticleEffectLevel)
    }
}

@Composable
private fun Compliance()
{
    BindRow(rowStyle=RowStyle(width="fill-container",padding = BindPadding("6","32","6","32"))) {
    }
 }
