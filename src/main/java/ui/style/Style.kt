/*
 * Defines the common contract that the box, flex, grid, image and stack styles fill: size and size
 * limits, offset, padding, colors, border, radius, opacity, shadow, and the clip and visibility
 * flags.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow

abstract class Style {
    abstract val width: String?
    abstract val height: String?
    abstract val maxWidth: String?
    abstract val maxHeight: String?
    abstract val minWidth: String?
    abstract val minHeight: String?
    abstract val offset: BindOffset
    abstract val padding: BindPadding
    abstract val backgroundColor: String?
    abstract val borderColor: String?
    abstract val borderWidth: String?
    abstract val radius: BindRadius
    abstract val opacity: String?
    abstract val shadow: BindShadow?
    abstract val isClip: Boolean
    abstract val isVisible: Boolean
    /**
     * Each Style instance builds its own fresh default objects here, matching the no-argument
     * values the subclass constructors use as defaults.
     */
    val defaultOffset: BindOffset = BindOffset()
    val defaultPadding: BindPadding = BindPadding()
    val defaultRadius: BindRadius = BindRadius()
    val defaultClip: Boolean = true
    val defaultVisible: Boolean = true
}
