/*
 * Lays out children left to right and wraps them into rows, styled by FlexStyle3. Measuring groups
 * the children greedily into WrapRowLine rows and then derives the layout size from them.
 * Placement offsets the whole block of rows by alignItems, each row by justifyContent, and each
 * child within its row by alignItems. The horizontal gap comes from gap, and the vertical gap from
 * lineGap, falling back to gap.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import app.ui.event.ClickEvent2
import ui.style.AlignItems
import ui.style.JustifyContent
import ui.style.FlexStyle3
import util2.bindCommonModifier
import util2.SizeParser
import app.widget.ModifiedOverlay

/**
 * Horizontal wrap layout driven by [FlexStyle3].
 * Each child is measured with a zero minimum size; a new row starts when the next child would exceed the available width.
 * justifyContent applies per row; alignItems positions the stacked rows and each child within its row.
 */
@Composable
fun BindWrapRow(
    style: FlexStyle3 = FlexStyle3(),
    clickEvent: ClickEvent2 = ClickEvent2(),
    modifier: ModifiedOverlay = ModifiedOverlay(),
    content: @Composable () -> Unit,
) {
    // A hidden style emits nothing.
    if (!style.isVisible) return
    Body(style = style, clickEvent = clickEvent, modifier = modifier, content = content)
}

@Composable
private fun Body(
    style: FlexStyle3,
    clickEvent: ClickEvent2,
    modifier: ModifiedOverlay,
    content: @Composable () -> Unit,
) {
    val rowModifier = Modifier.bindCommonModifier(style, clickEvent, modifier)
    Layout(
        content = content,
        modifier = rowModifier,
        measurePolicy = rowLayoutPolicy(style = style),
    )
}

private fun rowLayoutPolicy(style: FlexStyle3): MeasurePolicy =
    object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints,
        ): MeasureResult {
            val horizontalGap = resolveHorizontalGap(this, style)
            val verticalGap = resolveVerticalGap(this, style)
            val rows = layoutRows(measurables, constraints, horizontalGap)
            val layoutWidth = rowsWidth(constraints, rows)
            val contentHeight = totalHeight(rows, verticalGap)
            // The content can be taller than maxHeight. In that case the vertical block offset
            // clamps to 0, and the rows run past the bottom edge.
            val layoutHeight = contentHeight.coerceIn(constraints.minHeight, constraints.maxHeight)

            return layout(layoutWidth, layoutHeight) {
                placeRows(this, rows, style, layoutWidth, layoutHeight, contentHeight, horizontalGap, verticalGap)
            }
        }
    }

private fun MeasureScope.layoutRows(
    measurables: List<Measurable>,
    constraints: Constraints,
    horizontalGap: Int,
): List<WrapRowLine> {
    // The minimums are dropped so that children are not stretched to the row's own minimum. The
    // maximum is kept, so one child can still take the full width.
    val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
    val availableWidth = maxWidthOf(constraints)
    val rows = mutableListOf<WrapRowLine>()
    var currentItems = mutableListOf<RowItem>()
    var currentWidth = 0
    var currentHeight = 0

    measurables.forEach { measurable ->
        val placeable = measurable.measure(childConstraints)
        // Example with available width 100 and gap 8, for children of widths 40, 50 and 30. 40
        // starts a row. 40+8+50=98 fits. 98+8+30=136 does not, so 30 starts a second row.
        val nextWidth = if (currentItems.isEmpty()) {
            placeable.width
        } else {
            currentWidth + horizontalGap + placeable.width
        }
        // The first item on a row is never wrapped, so a child wider than the available width sits
        // alone on its own row.
        if (currentItems.isNotEmpty() && nextWidth > availableWidth) {
            rows.add(WrapRowLine(items = currentItems.toList(), width = currentWidth, height = currentHeight))
            currentItems = mutableListOf()
            currentWidth = 0
            currentHeight = 0
        }
        currentItems.add(RowItem(placeable))
        currentWidth = if (currentItems.size == 1) {
            placeable.width
        } else {
            currentWidth + horizontalGap + placeable.width
        }
        currentHeight = maxOf(currentHeight, placeable.height)
    }

    // Flushes the last open row. With no children the result is an empty list.
    if (currentItems.isNotEmpty()) {
        rows.add(WrapRowLine(items = currentItems.toList(), width = currentWidth, height = currentHeight))
    }
    return rows
}

private fun placeRows(
    scope: Placeable.PlacementScope,
    rows: List<WrapRowLine>,
    style: FlexStyle3,
    layoutWidth: Int,
    layoutHeight: Int,
    contentHeight: Int,
    horizontalGap: Int,
    verticalGap: Int,
) {
    var y = crossAxisOffset(style.alignItems, layoutHeight, contentHeight)
    rows.forEach { row ->
        var x = alignedRowStart(style.justifyContent, layoutWidth, row.width)
        row.items.forEach { entry ->
            val rowY = alignedChildTop(style.alignItems, y, row.height, entry.placeable.height)
            with(scope) { entry.placeable.placeRelative(x, rowY) }
            // A gap is added after every item, but the one after the last item is never used.
            x += entry.placeable.width + horizontalGap
        }
        y += row.height + verticalGap
    }
}

/**
 * Unbounded width becomes Int.MAX_VALUE, so in practice every child lands on a single row.
 */
private fun maxWidthOf(constraints: Constraints): Int =
    if (constraints.maxWidth != Constraints.Infinity) constraints.maxWidth else Int.MAX_VALUE

private fun resolveHorizontalGap(scope: Density, style: FlexStyle3): Int =
    with(scope) { SizeParser.parseDp(style.gap).roundToPx() }

private fun resolveVerticalGap(scope: Density, style: FlexStyle3): Int {
    // A non-null lineGap overrides gap for spacing between rows only.
    val spacing = style.lineGap ?: style.gap
    return with(scope) { SizeParser.parseDp(spacing).roundToPx() }
}

private fun totalHeight(rows: List<WrapRowLine>, verticalGap: Int): Int {
    val rowsHeight = rows.sumOf { it.height }
    // Example with row heights 20, 30 and 10 and a gap of 4. The result is 60 + 4×2 = 68.
    val gaps = if (rows.isEmpty()) 0 else verticalGap * (rows.size - 1)
    return rowsHeight + gaps
}

private fun rowsWidth(constraints: Constraints, rows: List<WrapRowLine>): Int {
    val contentWidth = rows.maxOfOrNull { it.width } ?: 0
    // With a bounded width the layout takes the full maxWidth, so justifyContent has room to work.
    // With an unbounded width it uses the widest row, raised to at least minWidth.
    return if (constraints.maxWidth == Constraints.Infinity) {
        contentWidth.coerceIn(constraints.minWidth, Constraints.Infinity)
    } else {
        constraints.maxWidth.coerceAtLeast(constraints.minWidth)
    }
}

private fun alignedRowStart(justifyContent: JustifyContent, layoutWidth: Int, rowWidth: Int): Int =
    when (justifyContent) {
        JustifyContent.Left -> 0
        // When a row is wider than the layout, the difference is negative. It clamps to 0, so the
        // row starts at the left and overflows to the right.
        JustifyContent.Center -> ((layoutWidth - rowWidth) / 2).coerceAtLeast(0)
        JustifyContent.Right -> (layoutWidth - rowWidth).coerceAtLeast(0)
    }

private fun crossAxisOffset(alignItems: AlignItems, layoutHeight: Int, desiredHeight: Int): Int =
    when (alignItems) {
        AlignItems.Top -> 0
        // Example with layout height 100 and content height 60. The rows start at (100−60)/2 = 20.
        AlignItems.Center -> ((layoutHeight - desiredHeight) / 2).coerceAtLeast(0)
        // TextBaseline is handled like Bottom; no baseline is read.
        AlignItems.Bottom, AlignItems.TextBaseline -> {
            (layoutHeight - desiredHeight).coerceAtLeast(0)
        }
    }

private fun alignedChildTop(alignItems: AlignItems, rowTop: Int, rowHeight: Int, childHeight: Int): Int =
    when (alignItems) {
        AlignItems.Top -> rowTop
        // Example with a row height of 40 and a child height of 25. Integer division gives rowTop
        // + 7.
        AlignItems.Center -> rowTop + (rowHeight - childHeight) / 2
        AlignItems.Bottom, AlignItems.TextBaseline -> {
            rowTop + rowHeight - childHeight
        }
    }
