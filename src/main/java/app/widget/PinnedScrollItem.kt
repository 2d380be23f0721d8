/*
 * Carries a modifier and two flags, both off by default, for keeping the end pinned when the
 * viewport resizes or the content changes.
 */
package app.widget

import androidx.compose.ui.Modifier

class PinnedScrollItem(
    override val modifier: Modifier = Modifier,
    val keepEndPinnedOnViewportResize: Boolean = false,
    val keepEndPinnedOnContentChange: Boolean = false,
) : ModifiedItem()
