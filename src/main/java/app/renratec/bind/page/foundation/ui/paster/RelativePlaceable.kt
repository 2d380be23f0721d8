/*
 * Pairs a measured Placeable with the PositionStyle used to place it.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.ui.layout.Placeable
import ui.style.PositionStyle

internal data class RelativePlaceable(
    val style: PositionStyle,
    val placeable: Placeable,
)
