/*
 * Describes a text input's look: the shared Style box settings plus separate text and placeholder
 * typography, keyboard type, a length cap and two behaviour flags. Colors are token strings such
 * as "global_color_black_100", and font sizes are strings. Neither is checked here. The flags are
 * private constructor values read through the is-prefixed getters.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.FontWeight
import ui.style.KeyboardType

class CenteredTextInputStyle(
    override val width: String? = null,
    override val height: String? = null,
    override val offset: BindOffset = BindOffset(),
    override val padding: BindPadding = BindPadding(),
    override val backgroundColor: String? = null,
    override val borderColor: String? = null,
    override val borderWidth: String? = null,
    override val radius: BindRadius = BindRadius(),
    private  val clip: Boolean = true,
    private  val visible: Boolean = true,
    override val shadow: BindShadow? = null,
    override val maxWidth: String? = null,
    override val maxHeight: String? = null,
    override val minWidth: String? = null,
    override val minHeight: String? = null,
    override val opacity: String? = null,

    //custom parameters
    val textColor: String = "global_color_black_100",
    val textFontSize: String = "16",
    val textFontWeight: FontWeight = FontWeight.Normal,
    val textFontFamily: String? = null,
    val keyboardType: KeyboardType = KeyboardType.Default,
    val placeholderColor: String = "global_grey_50",
    val placeholderFontSize: String = "16",
    val placeholderFontWeight: FontWeight = FontWeight.Normal,
    val placeholderFontFamily: String? = null,
    private val showClearButton: Boolean = false,
    private val centerTextAndCaret: Boolean = false,
    val maxInputLength: Int? = null

) : Style(

) {
    /**
     * Returns the clip parameter, which is true by default.
     */
    override val isClip: Boolean
        get() = clip

    override val isVisible: Boolean
        get() = visible

    /**
     * Exposes centerTextAndCaret, false by default. Apart from this flag and the name
     * maxInputLength, the fields match TextInputStyle.
     */
    val isCenterTextAndCaret: Boolean
        get() = centerTextAndCaret
    /**
     * Exposes showClearButton, which defaults to false.
     */
    val isShowClearButton: Boolean
        get() = showClearButton

}
