/*
 * Holds immutable styling for a flex container. It has the properties Style declares, two sets of
 * gradient fields, a gap and child alignment. One gradient set is a top and bottom color pair. The
 * other is a list of color strings and a list of float locations.
 */
package ui.style

import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import ui.style.AlignItems
import ui.style.JustifyContent

/**
 * gap is a nullable string like the size values. justifyContent and alignItems default to Center
 * instead of null, so they always hold a value.
 */
class FlexStyle2(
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

    val backgroundGradientTopColor: String? = null,
    val backgroundGradientBottomColor: String? = null,

    val backgroundGradientColorList: List<String>? = null,
    val backgroundGradientLocationList: List<Float>? = null,

    val gap: String? = null,

    val justifyContent: JustifyContent = JustifyContent.Center,
    val alignItems: AlignItems = AlignItems.Center,
) : Style() {
    /**
     * isClip and isVisible forward the clip and visible flags, both true by default.
     */
    override val isClip: Boolean get() = clip
    override val isVisible: Boolean get() = visible
}
