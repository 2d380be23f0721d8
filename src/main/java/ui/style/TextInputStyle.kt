/*
 * Carries the look of a text input: the common Style box settings plus text and placeholder fonts
 * and colors, keyboard type, an optional maxLength and a clear-button flag. Text and placeholder
 * each have their own size, weight and family, and both sizes default to "16". Changing one
 * therefore leaves the other as it is. Values are stored as given, with no parsing or checks.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.FontWeight
import ui.style.KeyboardType

class TextInputStyle(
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
    val maxLength: Int? = null

) : Style(

) {
    /**
     * Returns the clip constructor value, true unless the caller passes false.
     */
    override val isClip: Boolean
        get() = clip

    override val isVisible: Boolean
        get() = visible

    /**
     * Exposes the private showClearButton flag, false by default, under the is-prefixed name the
     * other flags use.
     */
    val isShowClearButton: Boolean
        get() = showClearButton

}
