/*
 * Turns style data on layout nodes into distance labels and route segments on a RouteOverlay. Both
 * writers use explicit Extent or Segment data first. Otherwise, under a node carrying the route
 * key, they use the children that have the spacing key. hasNarrowSpacing then decides which
 * argument of the overlay model gets the count or index.
 */
package app.route.spacing

import kotlin.math.abs
import layout.Extent
import layout.LayoutNode
import layout.Segment
import layout.SpacingKeys
import layout.find
import overlay.RouteOverlay
import size.AnchorEncoder
import size.PackedPoint

/**
 * 累加相邻节点的横向、纵向位置差，纵向累计小于横向累计时返回 true；少于两个节点时直接返回 true
 */
internal fun hasNarrowSpacing(items: List<LayoutNode>): Boolean {
    // With one node, zipWithNext yields no pairs, so the reduce below would fail on an empty list.
    if (items.size < 2) return true
    val deltas = items.zipWithNext { a, b ->
        val dx = abs(PackedPoint.x(a.measure().packed()) - PackedPoint.x(b.measure().packed()))
        val dy = abs(PackedPoint.y(a.measure().packed()) - PackedPoint.y(b.measure().packed()))
        PackedPoint.of(AnchorEncoder.pack(dx, dy))
    }
    // For nodes at (0,0), (10,2) and (20,3), the deltas are (10,2) and (10,1), which sum to
    // (20,3); 3 < 20 gives true.
    val sum = deltas.reduce { a, b -> PackedPoint.of(PackedPoint.add(a.value(), b.value())) }
    return PackedPoint.y(sum.value()) < PackedPoint.x(sum.value())
}

/**
 * 判断节点样式中是否带有距离或路由数据
 */
internal fun LayoutNode.isSpacingCandidate(): Boolean {
    return style().find(SpacingKeys.distanceKey()) != null ||
        style().find(SpacingKeys.routeKey()) != null
}

/**
 * 判断 Extent 的任一计数是否为负值
 */
internal fun Extent.isLazyCollection(): Boolean {
    return distance() < 0 || count() < 0
}

/**
 * 根据节点数据向 overlay 写入距离标签
 */
internal fun applyDistanceLabel(node: LayoutNode, overlay: RouteOverlay) {
    // An explicit distance Extent wins and returns at once; the route-key path runs only when it
    // is missing.
    node.style().find<Extent>(SpacingKeys.distanceKey())
        ?.let { overlay.addLabel(it.toLabelModel()); return }

    val items = if (node.style().find<Unit>(SpacingKeys.routeKey()) != null) {
        node.children().filter { it.style().has(SpacingKeys.spacingKey()) }
    } else {
        emptyList()
    }
    if (items.isEmpty()) return
    // Three children in a row give invalid true and DistanceLabel.of(1, 3, ...); three in a column
    // give of(3, 1, ...).
    val invalid = hasNarrowSpacing(items)
    overlay.addLabel(
        RouteOverlay.DistanceLabel.of(
            if (invalid) 1 else items.size,
            if (invalid) items.size else 1,
            false,
            0
        )
    )
}

/**
 * 根据节点及其父节点的数据向 overlay 写入路由线段
 */
internal fun applyRouteSegments(node: LayoutNode, overlay: RouteOverlay) {
    // Segment data on the node is added without returning, so parent-based segments may be added
    // as well.
    node.style().find<Segment>(SpacingKeys.segmentKey())?.let { overlay.addSegments(it.toSegmentModel(node)); }
    val parent = node.parent() ?: return
    if (parent.style().find<Unit>(SpacingKeys.routeKey()) == null) return
    // A negative distance or count on the parent stops here, before any spacing segment is added.
    parent.style().find<Extent>(SpacingKeys.distanceKey())?.let { if (it.isLazyCollection()) return }
    if (!node.style().has(SpacingKeys.spacingKey())) return

    val items = parent.children().filter { it.style().has(SpacingKeys.spacingKey()) }
    var leftCount = 0
    for (item in items) {
        // The node's index is the number of spacing siblings lying above it, or level with it and to its left.
        if (item.frame().y < node.frame().y ||
            (item.frame().y == node.frame().y && item.frame().x < node.frame().x)) leftCount++
    }
    if (items.isEmpty()) return
    val invalid = hasNarrowSpacing(items)
    // With siblings at x 0, 10 and 20 on one row and the node at 20, leftCount is 2 and the row is
    // narrow, giving of(0, 1, 2, 1, ...); in a column it gives of(2, 1, 0, 1, ...). A null result
    // adds nothing.
    overlay.addSegments(
        RouteOverlay.RouteSegments.of(
            if (invalid) 0 else leftCount,
            1,
            if (invalid) leftCount else 0,
            1,
            false,
            node.style().findOrElse(SpacingKeys.spacingKey()) { false }
        ) ?: return
    )
}

/**
 * 将 Extent 转换为 DistanceLabel
 */
internal fun Extent.toLabelModel(): RouteOverlay.DistanceLabel? {
    return RouteOverlay.DistanceLabel.of(distance(), count(), false, 0)
}

/**
 * 将 Segment 转换为 RouteSegments
 */
internal fun Segment.toSegmentModel(itemNode: LayoutNode): RouteOverlay.RouteSegments? {
    return RouteOverlay.RouteSegments.of(
        startBegin(),
        startEnd(),
        endBegin(),
        endEnd(),
        false,
        itemNode.style().findOrElse(SpacingKeys.spacingKey()) { false }
    )
}
