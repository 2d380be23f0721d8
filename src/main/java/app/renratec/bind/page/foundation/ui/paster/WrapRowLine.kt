package app.renratec.bind.page.foundation.ui.paster

/**
 * One line of wrapped items, with its total width and height in pixels.
 * Width includes the gaps between items; height is that of the tallest item.
 */
data class WrapRowLine(
    val items: List<RowItem>,
    val width: Int,
    val height: Int,
)
