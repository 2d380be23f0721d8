/*
 * Positions the children of a composable container relative to either the container's bounds or a
 * sibling they name as an anchor. RelativeMeasurePolicy measures each child without minimum
 * constraints and sizes the container from the incoming constraints or the largest child. It then
 * passes the measured children to placeItems, which resolves anchors pass by pass and uses
 * placeItem to combine anchor edges, alignment offsets and dp offsets. Children are finally placed
 * in zIndex order, and the modifier can report the container's size through onSizeChange.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.bind.BindSize
import app.bridge2.LayoutBridge
import ui.style.HorizontalAlign
import ui.style.VerticalAlign
import util2.SizeParser
import util2.bindCommonModifier
import app.ui.event.SizeEvent
import app.widget.ModifiedPanel
import kotlin.math.roundToInt
import ui.style.BoxStyle2
import ui.style.PositionStyle

@Composable
fun BindRelative(
    style: BoxStyle2 = BoxStyle2(),
    event: SizeEvent = SizeEvent(),
    modifier: ModifiedPanel = ModifiedPanel(),
    content: @Composable () -> Unit
) {
    // An invisible container emits nothing, so its content lambda is never composed and no child
    // is measured.
    if (!style.visible) return
    Body(style, event, modifier, content)
}

@Composable
private fun Body(
    style: BoxStyle2,
    event: SizeEvent,
    modifier: ModifiedPanel,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = bindRelativeModifier(Modifier, style, event, modifier),
        measurePolicy = RelativeMeasurePolicy
    )
}

private object RelativeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Children without a PositionStyle parentData get a default one. Dropping the minimums
        // lets a child be smaller than the container, while the maximums still cap it.
        val children = measurables.map { measurable ->
            val style = (measurable.parentData as? PositionStyle) ?: PositionStyle()
            RelativePlaceable(
                style = style,
                placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            )
        }
        val maxChildWidth = children.maxOfOrNull { child -> child.placeable.width } ?: 0
        // With a bounded width the container takes the full maximum, so maxWidth 400 gives 400
        // whatever the children. When unbounded, it wraps the widest child.
        val width = boundedSize(
            isBounded = constraints.hasBoundedWidth,
            maxSize = constraints.maxWidth,
            minSize = constraints.minWidth,
            childMaxSize = maxChildWidth
        )
        val maxChildHeight = children.maxOfOrNull { child -> child.placeable.height } ?: 0
        val height = boundedSize(
            isBounded = constraints.hasBoundedHeight,
            maxSize = constraints.maxHeight,
            minSize = constraints.minHeight,
            childMaxSize = maxChildHeight
        )
        // All positions are computed from the final child sizes before anything is placed, so the
        // draw order below never changes where a child ends up.
        val positions = placeItems(this, children, width, height)
        // sortedWith is stable, so children with equal or unparsable zIndex (treated as 0) keep
        // their composition order.
        return layout(width, height) {
            // Children with a higher zIndex are placed later, so they are drawn on top.
            children.sortedWith { a, b ->
                compareValues(
                    SizeParser.parseFloatOrNull(a.style.zIndex) ?: 0f,
                    SizeParser.parseFloatOrNull(b.style.zIndex) ?: 0f
                )
            }.forEach { child ->
                val position = positions[child]
                    ?: RelativePosition(
                        x = 0,
                        y = 0,
                        width = child.placeable.width,
                        height = child.placeable.height
                    )
                child.placeable.place(position.x, position.y)
            }
        }
    }
}

@Composable
private fun bindRelativeModifier(
    modifier: Modifier,
    style: BoxStyle2,
    event: SizeEvent,
    panel: ModifiedPanel
): Modifier = modifier
    .bindCommonModifier(style, event, panel)
    .then(
        if (event.onSizeChange != null) {
            // The size is reported in layout pixels, converted through LayoutBridge.scaleToScreen
            // and passed as strings. The listener is attached only when a callback exists.
            Modifier.onSizeChanged { size ->
                event.onSizeChange(
                    BindSize(
                        width = LayoutBridge.scaleToScreen(size.width.toFloat()).toString(),
                        height = LayoutBridge.scaleToScreen(size.height.toFloat()).toString()
                    )
                )
            }
        } else {
            Modifier
        }
    )

/**
 * Picks the anchor's left edge, midpoint or right edge. The midpoint uses integer division, so a
 * 51 px wide anchor at x 10 gives 35.
 */
private fun anchorX(align: HorizontalAlign, anchorPosition: RelativePosition): Int = when (align) {
    HorizontalAlign.Left -> anchorPosition.x
    HorizontalAlign.Center -> anchorPosition.x + anchorPosition.width / 2
    HorizontalAlign.Right -> anchorPosition.x + anchorPosition.width
}

private fun anchorY(align: VerticalAlign, anchorPosition: RelativePosition): Int = when (align) {
    VerticalAlign.Top -> anchorPosition.y
    VerticalAlign.Center -> anchorPosition.y + anchorPosition.height / 2
    VerticalAlign.Bottom -> anchorPosition.y + anchorPosition.height
}

private fun horizontalOffset(
    align: HorizontalAlign,
    placeable: androidx.compose.ui.layout.Placeable,
    hasAnchor: Boolean,
    hasIndependentAnchorAlign: Boolean
): Int {
    // Anchored without its own anchor alignment: the child sits outside the anchor on the aligned side.
    if (hasAnchor && !hasIndependentAnchorAlign) {
        // Example: an anchor at x 100 with width 50 and a 20 px child aligned Right gives x 150
        // and offset 0, so the child starts just past the anchor. Aligned Left, it gives 100 minus
        // 20, ending at the anchor's left edge.
        return when (align) {
            HorizontalAlign.Left -> placeable.width
            HorizontalAlign.Center -> placeable.width / 2
            HorizontalAlign.Right -> 0
        }
    }
    // Otherwise the child lies inside the reference rectangle. Aligned Right in a 300 px
    // container, a 20 px child lands at 300 minus 20, which is 280.
    return when (align) {
        HorizontalAlign.Left -> 0
        HorizontalAlign.Center -> placeable.width / 2
        HorizontalAlign.Right -> placeable.width
    }
}

private fun verticalOffset(
    align: VerticalAlign,
    placeable: androidx.compose.ui.layout.Placeable,
    hasAnchor: Boolean,
    hasIndependentAnchorAlign: Boolean
): Int {
    // Anchored without its own anchor alignment: the child sits outside the anchor on the aligned side.
    if (hasAnchor && !hasIndependentAnchorAlign) {
        return when (align) {
            VerticalAlign.Top -> placeable.height
            VerticalAlign.Center -> placeable.height / 2
            VerticalAlign.Bottom -> 0
        }
    }
    return when (align) {
        VerticalAlign.Top -> 0
        VerticalAlign.Center -> placeable.height / 2
        VerticalAlign.Bottom -> placeable.height
    }
}

/**
 * Unbounded, with children up to 120 and a minimum of 50, this gives 120. With no children the
 * child size is 0, so the minimum is used.
 */
private fun boundedSize(isBounded: Boolean, maxSize: Int, minSize: Int, childMaxSize: Int): Int =
    (if (isBounded) maxSize else childMaxSize).coerceAtLeast(minSize)

private fun placeItem(
    density: Density,
    item: RelativePlaceable,
    anchorPosition: RelativePosition
): RelativePosition {
    // hasAnchor depends only on anchorId being set, not on the anchor being found. Children placed
    // by the fallback in placeItems therefore still use the outside-edge offsets.
    val hasAnchor = item.style.anchorId != null
    val anchorHorizontalAlign = item.style.anchorHorizontalAlign
    // An explicit anchor alignment chooses the anchor edge, while horizontalAlign then only
    // chooses the child's own reference point.
    val x = anchorX(anchorHorizontalAlign ?: item.style.horizontalAlign, anchorPosition)
    val anchorVerticalAlign = item.style.anchorVerticalAlign
    val y = anchorY(anchorVerticalAlign ?: item.style.verticalAlign, anchorPosition)
    val offsetX = horizontalOffset(
        align = item.style.horizontalAlign,
        placeable = item.placeable,
        hasAnchor = hasAnchor,
        hasIndependentAnchorAlign = anchorHorizontalAlign != null
    )
    val offsetY = verticalOffset(
        align = item.style.verticalAlign,
        placeable = item.placeable,
        hasAnchor = hasAnchor,
        hasIndependentAnchorAlign = anchorVerticalAlign != null
    )
    // Offsets are read as dp, default to 0 when missing or unparsable, and are rounded to whole
    // pixels; 4 dp at density 2.5 gives 10 px.
    val offsetXPx = with(density) { Dp(SizeParser.parseFloatOrNull(item.style.offsetX) ?: 0f).toPx().roundToInt() }
    val offsetYPx = with(density) { Dp(SizeParser.parseFloatOrNull(item.style.offsetY) ?: 0f).toPx().roundToInt() }
    return RelativePosition(
        x = x - offsetX + offsetXPx,
        y = y - offsetY + offsetYPx,
        width = item.placeable.width,
        height = item.placeable.height
    )
}

/**
 * Each pass places every pending child whose anchor is the container or an already placed sibling.
 * A chain listed in anchor order resolves in one pass; otherwise it needs one pass per link.
 */
private fun placeItems(
    density: Density,
    items: List<RelativePlaceable>,
    layoutWidth: Int,
    layoutHeight: Int
): Map<RelativePlaceable, RelativePosition> {
    val results = mutableMapOf<RelativePlaceable, RelativePosition>()
    val pending = items.toMutableList()
    while (pending.isNotEmpty()) {
        val iterator = pending.iterator()
        var changed = false
        while (iterator.hasNext()) {
            val item = iterator.next()
            val anchorId = item.style.anchorId
            val anchor = if (anchorId == null) {
                RelativePosition(0, 0, layoutWidth, layoutHeight)
            } else {
                // Anchors match on style.id, and with duplicate ids the earliest placed sibling
                // wins because the map keeps insertion order. An anchor not yet placed yields
                // null, so the child waits for a later pass.
                results.entries.firstOrNull { (positioned, _) -> positioned.style.id == anchorId }?.value
            }
            if (anchor != null) {
                results[item] = placeItem(density, item, anchor)
                iterator.remove()
                changed = true
            }
        }
        // No anchor could be resolved in this pass: place the rest relative to the whole layout.
        if (!changed) {
            // Each outer pass either shrinks pending or empties it here, so the loop ends even
            // when ids are missing or anchors form a cycle.
            while (pending.isNotEmpty()) {
                val item = pending.removeAt(0)
                results[item] = placeItem(
                    density,
                    item,
                    RelativePosition(0, 0, layoutWidth, layoutHeight)
                )
            }
        }
    }
    // A child leaves pending only after its position has been stored in results.
    return results
}
