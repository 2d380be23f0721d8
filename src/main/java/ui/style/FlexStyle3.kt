/*
 * Describes flex container styling by pairing the box properties Style declares with gap, line
 * gap, justification and item alignment. Every parameter has a default, so callers name only what
 * they set, and sizes, colors and opacity are nullable strings.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.AlignItems
import ui.style.JustifyContent

/**
 * Clip and visibility arrive as private parameters, both true by default, and Style sees them only
 * through the getters below. Justification defaults to Left, alignment to Center.
 */
class FlexStyle3(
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
    val lineGap: String? = null,
    val justifyContent: JustifyContent = JustifyContent.Left,
    val alignItems: AlignItems = AlignItems.Center,
) : Style() {
    /**
     * Computed on each read from the constructor value; no separate backing field.
     */
    override val isClip: Boolean
        get() = clip

    override val isVisible: Boolean
        get() = visible
}
