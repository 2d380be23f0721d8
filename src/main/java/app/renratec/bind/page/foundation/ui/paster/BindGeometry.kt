/*
 * Draws an empty Box whose appearance and click handling come only from bindCommonModifier, fed by
 * the given style and event.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.event.ClickEvent
import util2.bindCommonModifier
import ui.style.BoxStyle

@Composable
fun BindGeometry(
    style: BoxStyle = BoxStyle(),
    event: ClickEvent = ClickEvent(),
) = Body(
    style = style,
    event = event,
)

@Composable
private fun Body(
    style: BoxStyle,
    event: ClickEvent,
) {
    // The Box has no children, so its size comes from the modifier and the incoming constraints.
    Box(
        modifier = Modifier.bindCommonModifier(
            style = style,
            uiEvent = event,
            item = null,
        ),
    )
}
