/*
 * Describes a stack container with the shared Style settings plus a gap, a direction flag and two
 * alignments from the stack-specific enums, both centered by default.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.StackAlignItems
import ui.style.StackJustifyContent

/**
 * isVertical defaults to true, so a stack built without it keeps the vertical setting; passing
 * false is the only way to choose the other direction.
 */
class StackStyle(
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
    val gap: String? = null,
    val isVertical: Boolean = true,
    val justifyContent: StackJustifyContent = StackJustifyContent.Center,
    val alignItems: StackAlignItems = StackAlignItems.Center
) : Style() {
    /**
     * As in the other Style subclasses, clip is private and read only through isClip.
     */
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
