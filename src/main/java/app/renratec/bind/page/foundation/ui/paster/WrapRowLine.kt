package app.renratec.bind.page.foundation.ui.paster

/**
 * Width includes the gaps between items; height is that of the tallest item.
 */
class WrapRowLine(
    val items: List<RowItem>,
    val width: Int,
    val height: Int,
)
