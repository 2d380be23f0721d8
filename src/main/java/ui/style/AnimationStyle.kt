/*
 * Holds immutable styling for an animation view: the size, offset, padding, color, border, radius,
 * shadow and opacity properties that Style declares, plus playback settings. Size, color and
 * opacity values are nullable strings that default to null, while autoPlay and loop default to
 * true and progressEnabled to false.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow

class AnimationStyle(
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
    val autoPlay: Boolean = true,
    val loop: Boolean = true,
    val progressEnabled: Boolean = false,
    val progress: Float = 0f,
): Style() {
    /**
     * Forwards the clip flag, which defaults to true, through the property that Style declares.
     */
    override val isClip: Boolean get() = clip
    /**
     * Forwards the visible flag, which is also true unless the caller passes false.
     */
    override val isVisible: Boolean get() = visible
}
