/*
 * Describes a flex container with the shared Style settings plus a gap string and two alignments,
 * vertical for justifyContent and horizontal for alignItems, both centered by default.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

/**
 * Unlike the box, grid, image and stack styles, shadow comes before clip and visible here, so
 * positional calls don't line up across these classes; named arguments keep them matching.
 */
class FlexStyle(
    override val width: String? = null,
    override val height: String? = null,
    override val offset: BindOffset = BindOffset(),
    override val padding: BindPadding = BindPadding(),
    override val backgroundColor: String? = null,
    override val borderColor: String? = null,
    override val borderWidth: String? = null,
    override val radius: BindRadius = BindRadius(),
    override val shadow: BindShadow? = null,
    private val clip: Boolean = true,
    private val visible: Boolean = true,
    override val maxWidth: String? = null,
    override val maxHeight: String? = null,
    override val minWidth: String? = null,
    override val minHeight: String? = null,
    override val opacity: String? = null,
    val gap: String? = null,
    val justifyContent: VerticalAlignment = VerticalAlignment.Center,
    val alignItems: HorizontalAlignment = HorizontalAlignment.Center,
) : Style() {
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
