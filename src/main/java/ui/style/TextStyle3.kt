/*
 * Describes text styling by combining the box properties Style declares with font size, line
 * height, weight, style, family, color, line limit, alignment, ellipsis and decoration. Every
 * parameter has a default, so callers pass only what they change.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.FontStyle
import ui.style.FontWeight
import ui.style.TextAlign
import ui.style.TextDecoration

/**
 * fontSize is the only text setting that is a non-null string, defaulting to "16". Weight and font
 * style default to Normal, while alignment, decoration, line limit and color stay null when not
 * given. Clip and visibility default to true.
 */
class TextStyle3(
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
    val fontSize: String = "16",
    val lineHeight: String? = null,
    val fontWeight: FontWeight = FontWeight.Normal,
    val fontStyle: FontStyle = FontStyle.Normal,
    val fontFamily: String? = null,
    val textColor: String? = null,
    val lineLimit: Int? = null,
    val textAlign: TextAlign? = null,
    val showEllipsis: Boolean = false,
    val textDecoration: TextDecoration? = null,
)
    : Style() {
    /**
     * Reads the private clip parameter each time.
     */
    override val isClip: Boolean
        get() = clip

    /**
     * Reads the private visible parameter.
     */
    override val isVisible: Boolean
        get() = visible

}
