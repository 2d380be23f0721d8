package app.renratec.bind.page.foundation.ui.paster

/**
 * Where BindRelative put a child, in pixels of the layout: its top-left corner and its size.
 * Anchored children are placed against the position of their anchor.
 */
internal data class RelativePosition(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
