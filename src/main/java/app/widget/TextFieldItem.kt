/*
 * Carries a modifier and text-field settings: first-appearance autofocus off, autoFocusDelayMs of
 * 400, focusOnClick on, and ImeAction.Default.
 */
package app.widget

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction

class TextFieldItem(
    override val modifier: Modifier = Modifier,
    val autoFocusOnFirstAppear: Boolean = false,
    val autoFocusDelayMs: Long = 400L,
    val focusOnClick: Boolean = true,
    val imeAction: ImeAction = ImeAction.Default,
) : ModifiedItem()
