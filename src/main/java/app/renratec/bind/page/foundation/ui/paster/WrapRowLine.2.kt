package app.renratec.bind.page.foundation.ui.paster

/**
 * One line of wrapped items, with its total width and height in pixels.
 */
private data class WrapRowLine(
    val items: List<RowItem>,
    val width: Int,
    val height: Int,
)
