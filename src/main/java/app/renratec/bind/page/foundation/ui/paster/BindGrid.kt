/*
 * Lays children out in a grid with a fixed column count, filling each row left to right before
 * starting the next. Measurement first takes the widest max intrinsic width per column and scales
 * those down to fit a bounded width. It then measures each child capped at its column width and
 * takes row heights from the tallest child per row, or from a fixed row height. The grid's size is
 * the content size clamped to the constraints. Placement offsets the whole block, and each child
 * inside its cell, by justifyContent horizontally and alignItems vertically.
 */
package app.renratec.bind.page.foundation.ui.paster

import ui.style.AlignItems
import ui.style.JustifyContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import app.ui.event.ClickOnlyEvent
import util2.bindCommonModifier
import util2.SizeParser
import ui.style.GridStyle
import app.widget.ModifiedSurface

/**
 * header:页眉，
 *
 * style:风格，
 *
 * event:事件集，
 *
 */
@Composable
fun BindGrid(
    style: GridStyle = GridStyle(),
    event: ClickOnlyEvent = ClickOnlyEvent(),
    header: ModifiedSurface = ModifiedSurface(),
    content: @Composable () -> Unit,
) {
    // Nothing is composed here, and rejecting a column count of zero or less keeps the later index
    // % columnCount and index / columnCount from dividing by zero.
    if (!style.isVisible || style.columnCount <= 0) return

    Body(
        style = style,
        event = event,
        header = header,
        content = content,
    )
}

/** 核心身体 */
@Composable
private fun Body(
    style: GridStyle,
    event: ClickOnlyEvent,
    header: ModifiedSurface,
    content: @Composable () -> Unit,
) {
    // The header goes in as the modifier's item, while style and event apply to the grid container
    // itself.
    val modifier = Modifier.bindCommonModifier(
        style = style,
        uiEvent = event,
        item = header,
    )

    // The policy captures style, so every measure pass reads gaps, row height, column count and
    // alignment from it.
    val measurePolicy = gridMeasurePolicy(style)

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

private fun gridMeasurePolicy(style: GridStyle): MeasurePolicy = object : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Gap strings are parsed as dp and rounded to whole pixels.
        val columnGapPx = SizeParser.parseDp(style.columnGap).roundToPx()
        val rowGapPx = SizeParser.parseDp(style.rowGap).roundToPx()
        // This is non-null only when rowHeight parses to a number that rounds to a positive pixel
        // count, so "0" or unparsable text leaves rows sized by their content.
        val fixedRowHeightPx = SizeParser.parseFloatOrNull(style.rowHeight)
            ?.dp
            ?.roundToPx()
            ?.takeIf { it > 0 }
        // Column widths must be settled before children are measured, because each child's max
        // width is its column's width.
        val columnWidths = resolveColumnWidths(
            intrinsicColumnWidthList = measureColumnWidths(
                measurables = measurables,
                columnCount = style.columnCount,
                rowHeight = fixedRowHeightPx,
            ),
            columnGapPx = columnGapPx,
            constraints = constraints,
        )
        // With a fixed row height, min and max height are equal, so every child is exactly that
        // tall.
        val placeables = measurables.mapIndexed { index, measurable ->
            val columnIndex = index % style.columnCount
            measurable.measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = columnWidths[columnIndex],
                    minHeight = fixedRowHeightPx ?: 0,
                    maxHeight = fixedRowHeightPx ?: constraints.maxHeight,
                ),
            )
        }
        val rowHeights = measureRowHeights(
            placeableList = placeables,
            columnCount = style.columnCount,
            fixedRowHeight = fixedRowHeightPx,
        )
        // Gaps count only between columns. For example, widths [40, 60, 50] with an 8 px gap give
        // 150 + 2 * 8 = 166.
        val contentWidth = columnWidths.sum() +
                (columnWidths.size - 1).coerceAtLeast(0) * columnGapPx
        val contentHeight = rowHeights.sum() +
                (rowHeights.size - 1).coerceAtLeast(0) * rowGapPx
        // If the content exceeds the max, the grid is clamped, and the negative leftover is
        // treated as zero by the offset helpers.
        val width = constraints.constrainWidth(contentWidth)
        val height = constraints.constrainHeight(contentHeight)

        return layout(width, height) {
            placeChildren(
                scope = this,
                placeables = placeables,
                columnWidths = columnWidths,
                rowHeights = rowHeights,
                columnCount = style.columnCount,
                columnGap = columnGapPx,
                rowGap = rowGapPx,
                width = width,
                height = height,
                contentWidth = contentWidth,
                contentHeight = contentHeight,
                justifyContent = style.justifyContent,
                alignItems = style.alignItems,
            )
        }
    }
}

private fun measureColumnWidths(
    measurables: List<Measurable>,
    columnCount: Int,
    rowHeight: Int?,
): List<Int> {
    if (measurables.isEmpty()) return emptyList()
    // Fewer children than columns yields fewer columns. For example, 2 children in 3 columns gives
    // 2 widths, and index % columnCount still stays below that size.
    val columns = minOf(columnCount, measurables.size)
    // Without a fixed row height, widths are queried with an unbounded height.
    val itemHeight = rowHeight ?: Int.MAX_VALUE
    val widths = MutableList(columns) { 0 }
    measurables.forEachIndexed { index, measurable ->
        val columnIndex = index % columnCount
        widths[columnIndex] = maxOf(
            widths[columnIndex],
            measurable.maxIntrinsicWidth(itemHeight).coerceAtLeast(0),
        )
    }
    return widths
}

private fun measureRowHeights(
    placeableList: List<Placeable>,
    columnCount: Int,
    fixedRowHeight: Int?,
): List<Int> {
    // This is a ceiling division. For example, 7 children in 3 columns gives (7 + 2) / 3 = 3 rows,
    // and no children gives 0 rows.
    val rowCount = (placeableList.size + columnCount - 1) / columnCount
    if (fixedRowHeight != null) return List(rowCount) { fixedRowHeight }
    val heights = MutableList(rowCount) { 0 }
    placeableList.forEachIndexed { index, placeable ->
        val rowIndex = index / columnCount
        heights[rowIndex] = maxOf(heights[rowIndex], placeable.height)
    }
    return heights
}

/** Shrinks the columns proportionally when they do not fit; the last column takes the remainder. */
private fun resolveColumnWidths(
    intrinsicColumnWidthList: List<Int>,
    columnGapPx: Int,
    constraints: Constraints,
): List<Int> {
    // Unbounded width leaves the intrinsic widths as they are, since there is no limit to fit.
    if (intrinsicColumnWidthList.isEmpty() || !constraints.hasBoundedWidth) {
        return intrinsicColumnWidthList
    }

    val gaps = columnGapPx * (intrinsicColumnWidthList.size - 1).coerceAtLeast(0)
    // Gaps are reserved first. If they alone exceed maxWidth, the columns get 0 px to share.
    val availableWidth = (constraints.maxWidth - gaps).coerceAtLeast(0)
    val intrinsicWidth = intrinsicColumnWidthList.sum()
    // Rejecting a zero total also prevents the division by intrinsicWidth below.
    if (intrinsicWidth <= availableWidth || intrinsicWidth <= 0) {
        return intrinsicColumnWidthList
    }

    // Each non-last column gets width * available / intrinsic, computed in Long to keep the
    // product from overflowing and then truncated. The last column takes the remainder, so the
    // widths sum to exactly availableWidth. For example, [100, 200, 100] squeezed into 300 gives
    // 75, 150, then 300 - 225 = 75.
    var usedWidth = 0
    return intrinsicColumnWidthList.mapIndexed { index, width ->
        val resolvedWidth = if (index == intrinsicColumnWidthList.lastIndex) {
            availableWidth - usedWidth
        } else {
            (width.toLong() * availableWidth / intrinsicWidth).toInt()
        }
        usedWidth += resolvedWidth
        resolvedWidth
    }
}

private fun placeChildren(
    scope: Placeable.PlacementScope,
    placeables: List<Placeable>,
    columnWidths: List<Int>,
    rowHeights: List<Int>,
    columnCount: Int,
    columnGap: Int,
    rowGap: Int,
    width: Int,
    height: Int,
    contentWidth: Int,
    contentHeight: Int,
    justifyContent: JustifyContent,
    alignItems: AlignItems,
) {
    val startX = justifyOffset(width - contentWidth, justifyContent)
    val startY = alignOffset(height - contentHeight, alignItems)

    placeables.forEachIndexed { index, placeable ->
        val columnIndex = index % columnCount
        val rowIndex = index / columnCount
        // A cell's origin is the sum of the earlier columns plus one gap per earlier column. For
        // example, column 2 of [40, 60, 50] with an 8 px gap starts at 100 + 16 = 116.
        val cellX = columnWidths.take(columnIndex).sum() + columnGap * columnIndex
        val cellY = rowHeights.take(rowIndex).sum() + rowGap * rowIndex
        // The same justify rule applies again inside the cell, so Right pushes a narrower child to
        // its column's right edge.
        val horizontalOffset = justifyOffset(
            availableSize = columnWidths[columnIndex] - placeable.width,
            justifyContent = justifyContent,
        )
        val verticalOffset = alignOffset(
            availableSize = rowHeights[rowIndex] - placeable.height,
            alignItems = alignItems,
        )

        with(scope) {
            // placeRelative mirrors x in a right-to-left layout direction.
            placeable.placeRelative(
                x = startX + cellX + horizontalOffset,
                y = startY + cellY + verticalOffset,
            )
        }
    }
}

private fun justifyOffset(
    availableSize: Int,
    justifyContent: JustifyContent,
): Int = when (justifyContent) {
    JustifyContent.Left -> 0
    // A negative leftover becomes 0, so overflowing content starts at the leading edge. Center
    // halves with integer division, so a leftover of 7 gives 3.
    JustifyContent.Right -> availableSize.coerceAtLeast(0)
    JustifyContent.Center -> availableSize.coerceAtLeast(0) / 2
}

private fun alignOffset(
    availableSize: Int,
    alignItems: AlignItems,
): Int = when (alignItems) {
    AlignItems.Top -> 0
    // TextBaseline gets the same full leftover offset as Bottom.
    AlignItems.Bottom,
    AlignItems.TextBaseline -> {
        availableSize.coerceAtLeast(0)
    }

    AlignItems.Center -> availableSize.coerceAtLeast(0) / 2
}
