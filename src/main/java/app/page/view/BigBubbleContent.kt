/*
 * Fills a column with the bubble's title, its text in 12-size, left-aligned black, and a button
 * area that is tappable only when onTap was supplied.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.amap.overlay2.AmapMarkerTapTarget
import app.bind.TextAlignment
import app.home.map.HomeMapMarkerAlertTipsModel
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.TextStyle3

internal class BigBubbleContent(
    private val model: HomeMapMarkerAlertTipsModel,
    private val onTap: (suspend () -> Unit)?,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(
        scope: ColumnScope,
    ) {
        BigBubbleTitleContent(model = model)
        BindText(
            text = model.text,
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_color_black_100",
                textAlign = TextAlignment.Left,
            ),
        )
        // With no handler, the button content is drawn bare; otherwise the same content sits
        // inside AmapMarkerTapTarget, which is given onTap as its onClick.
        if (onTap == null) {
            BigBubbleButtonContent(model = model)
        } else {
            AmapMarkerTapTarget(onClick = onTap) {
                BigBubbleButtonContent(model = model)
            }
        }
    }
}
