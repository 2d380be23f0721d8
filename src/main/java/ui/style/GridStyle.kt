/*
 * Describes a grid container with the shared Style settings plus column count, row height,
 * separate column and row gaps, and content alignment, which defaults to left-justified with
 * centered items.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.AlignItems
import ui.style.JustifyContent

/**
 * columnCount defaults to 1, a single column when unset; the value is stored as given, with no
 * check here against zero or negative counts.
 */
class GridStyle(
    override val width: String? = null,
    override val height: String? = null,
    override val offset: BindOffset = BindOffset(),
    override val padding: BindPadding = BindPadding(),
    override val backgroundColor: String? = null,
    override val borderColor: String? = null,
    override val borderWidth: String? = null,
    override val radius: BindRadius = BindRadius(),
    private val clip: Boolean = true,
    private val visible: Boolean = true,
    override val shadow: BindShadow? = null,
    override val maxWidth: String? = null,
    override val maxHeight: String? = null,
    override val minWidth: String? = null,
    override val minHeight: String? = null,
    override val opacity: String? = null,
    val columnCount: Int = 1,
    val rowHeight: String? = null,
    val columnGap: String? = null,
    val rowGap: String? = null,
    val justifyContent: JustifyContent = JustifyContent.Left,
    val alignItems: AlignItems = AlignItems.Center,
) : Style() {
    /**
     * Reads back the private clip flag, which is true unless the caller passes false.
     */
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
