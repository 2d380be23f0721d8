/*
 * Holds just a modifier; as a sealed ModifiedItem subtype it must stay in this package.
 */
package app.widget

import androidx.compose.ui.Modifier

class ModifiedCard(
    override val modifier: Modifier = Modifier,
) : ModifiedItem()
