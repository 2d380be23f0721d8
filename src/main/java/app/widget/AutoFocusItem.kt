/*
 * Carries a modifier, a first-appearance autofocus flag that is off by default, autoFocusDelayMs
 * of 400, and an optional id.
 */
package app.widget

import androidx.compose.ui.Modifier

class AutoFocusItem(
    override val modifier: Modifier = Modifier,
    val autoFocusOnFirstAppear: Boolean = false,
    val autoFocusDelayMs: Long = 400L,
    val id: String? = null,
) : ModifiedItem()
