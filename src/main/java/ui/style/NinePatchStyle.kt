/*
 * Holds immutable styling for a nine-patch view: the properties Style declares plus sliceInsets
 * and contentPadding. sliceInsets always holds a value because it defaults to a newly constructed
 * BindPadding. contentPadding stays null unless the caller sets it.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow

class NinePatchStyle(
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

    val sliceInsets: BindPadding = BindPadding(),
    val contentPadding: BindPadding? = null,
): Style() {
    /**
     * Clipping and visibility come straight from the constructor flags, and both default to true.
     */
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
