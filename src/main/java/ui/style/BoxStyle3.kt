/*
 * Holds fixed layout and look settings for a box and hands them to Style through overridden
 * properties. Sizes, colors, opacity and blur radius stay as unparsed strings. Flags are private
 * and read through the is-prefixed getters.
 */
package ui.style

import android.graphics.Bitmap
import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindScale
import app.bind.BindShadow
import ui.style.ContentScale
import ui.style.StackAlign

class BoxStyle3(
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
    val scale: BindScale = BindScale(),
    val aspectRatio: Float? = null,
    val stackAlign: StackAlign = StackAlign.Center,
    private val showBlurRadius: Boolean = false,
    val blurRadius: String = "8",
    val backgroundImage: Bitmap? = null,
    val backgroundImageScaleMode: ContentScale = ContentScale.FIT,

    ) : Style(

) {
    /**
     * Returns the clip constructor value, true unless a caller passes false.
     */
    override val isClip: Boolean
        get() = clip

    override val isVisible: Boolean
        get() = visible

    /**
     * Exposes showBlurRadius, false by default; blurRadius keeps its "8" default whatever this
     * flag is.
     */
    val isShowBlurRadius: Boolean
        get() = showBlurRadius
}
