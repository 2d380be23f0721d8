/*
 * Holds the visual settings of a plain box as immutable constructor values that fill the abstract
 * members of Style; size, color, border and opacity stay nullable strings, while offset, padding
 * and radius default to fresh no-argument Bind objects.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow

class BoxStyle(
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
    override val opacity: String? = null
) : Style() {
    /**
     * Clip and visibility come in as private constructor flags, both true by default, and are read
     * only through these overrides.
     */
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
