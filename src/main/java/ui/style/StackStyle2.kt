/*
 * Holds immutable styling for a stack container: the properties Style declares plus layout
 * direction, vertical placement of children and a keyboard-dismiss flag. isVertical defaults to
 * true, verticalJustifyContent to Top and dismissKeyboardOnTapOutside to false.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.VerticalAlignment

class StackStyle2(
    override val width: String? = null,
    override val height: String? = null,

    override val offset: BindOffset = BindOffset(),
    override val padding: BindPadding = BindPadding(),

    override val backgroundColor: String? = null,
    override val borderColor: String? = null,
    override val borderWidth: String? = null,
    override val radius: BindRadius = BindRadius(),
    val clip: Boolean = true, // clipToBounds
    val visible: Boolean = true,
    override val shadow: BindShadow? = null,
    override val maxWidth: String? = null,
    override val maxHeight: String? = null,
    override val minWidth: String? = null,
    override val minHeight: String? = null,
    override val opacity: String? = null,

    val isVertical: Boolean = true,
    val verticalJustifyContent: VerticalAlignment = VerticalAlignment.Top,
    val dismissKeyboardOnTapOutside: Boolean = false,
) : Style() {
    /**
     * isClip and isVisible return the clip and visible constructor values unchanged, and both
     * default to true.
     */
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
