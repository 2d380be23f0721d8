/*
 * Describes how an image is drawn, with the shared Style settings plus a tint color, a content
 * scale mode, translation, scale and rotation, defaulting to FIT, fresh no-argument Bind objects
 * and 0.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindScale
import app.bind.BindShadow
import app.bind.BindTranslate
import ui.style.ContentScale

/**
 * rotationDegrees is an Int, so only whole degrees can be stored, and filterColor stays null
 * unless a color string is passed.
 */
class ImageStyle(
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
    val filterColor: String? = null,
    val scaleMode: ContentScale = ContentScale.FIT,
    val translate: BindTranslate = BindTranslate(),
    val scale: BindScale = BindScale(),
    val rotationDegrees: Int = 0
) : Style() {
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
