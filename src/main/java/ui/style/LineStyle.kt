/*
 * Groups line settings outside Style; every argument is required, none defaulted.
 */
package ui.style

import app.bind.BindRadius

class LineStyle(
    val width: String?,
    val gap: String?,
    val anchorX: String?,
    val lineWidth: String?,
    val lineColor: String?,
    val lineRadius: BindRadius,
)
