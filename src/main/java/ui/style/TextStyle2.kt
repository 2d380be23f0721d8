/*
 * Describes how a text element looks: the common Style box settings plus font size, weight, style,
 * family, alignment, color and stroke. Sizes and stroke width are strings, "16" and "0" by
 * default. The color settings are nullable strings that stay null when not given. Nothing is
 * parsed or validated.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.FontStyle
import ui.style.FontWeight
import ui.style.TextAlign

class TextStyle2(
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

    //custom parameters
    val fontSize: String = "16",
    val fontWeight: FontWeight = FontWeight.Normal,
    val fontStyle: FontStyle = FontStyle.Normal,
    val fontFamily: String? = null,
    val textAlign: TextAlign = TextAlign.Left,
    val textColor: String? = null,
    val strokeColor: String? = null,
    val strokeWidth: String = "0",

    ) : Style(

) {
    /**
     * Backs the Style isClip property with the clip parameter, true by default.
     */
    override val isClip: Boolean
        get() = clip

    /**
     * Backs isVisible with the visible parameter, so instances are visible unless told otherwise.
     */
    override val isVisible: Boolean
        get() = visible
}
