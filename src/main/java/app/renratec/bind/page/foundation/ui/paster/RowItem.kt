/*
 * Wraps one measured child so a row can hold and place it.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.ui.layout.Placeable

class RowItem(val placeable: Placeable)
