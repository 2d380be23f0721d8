/*
 * Places each edge marker on the screen where the line between its first and last resolvable
 * endpoint markers crosses a padded inner rectangle, choosing the crossing nearest the target's
 * screen point. The target is the marker named by targetMarkerId, or else the mean latitude and
 * longitude of the endpoint markers. A marker is hidden when input is missing, when containsMarker
 * reports the target and its point lies within the map widened by half a marker, or when no
 * crossing exists. Otherwise it is moved and then shown.
 */
package app.marker.move

import android.graphics.RectF
import app.amap.AmapCoordinateCBO
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker
import app.amap.declaration.AmapMarkerManager
import app.amap.declaration.EdgeMarkerSync

/**
 * Snap edge markers to the nearest visible edge intersection.
 */
class MarkerEdgeSnapper : EdgeMarkerSync {
  override fun applyEdgeMarkers(models: List<ScreenEdgeMarker>, access: AmapMarkerManager) {
    if (models.isEmpty()) return
    // mapWidth and mapHeight are used as the screen width and height in the bounds below;
    // with either not positive no layout is tried and visibility stays as it was.
    if (access.mapWidth <= 0 || access.mapHeight <= 0) return
    models.forEach { model ->
      layoutMarker(model = model, access = access)
    }
  }

  private fun layoutMarker(
    model: ScreenEdgeMarker,
    access: AmapMarkerManager,
  ) {
    // A segment needs two endpoint ids. An empty markerId is still passed to setMarkerVisible.
    if (model.markerId.isEmpty() || model.endpointMarkerIdList.size < 2) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    // The fallback averages only the endpoint markers that resolve. For example, endpoints at (10,
    // 20) and (30, 40) give a target of (20, 30).
    val target =
        access.getMarker(model.targetMarkerId)
            ?: centroid(
                markerIdList = model.endpointMarkerIdList,
                access = access,
            )
    if (target == null) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    // RectF.isEmpty is true when left >= right or top >= bottom. That happens when padding plus a
    // marker is wider or taller than the map.
    val base = insetBounds(model = model, access = access)
    if (base.isEmpty) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    val center = access.toScreenPoint(target)
    if (center == null) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    val outerBounds = outsetBounds(model = model, access = access)
    // The outer box extends half a marker past every map edge, so a target point just off screen
    // still hides the edge marker.
    if (access.containsMarker(model.targetMarkerId) && outerBounds.contains(center.x, center.y)) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    // Unresolved ids are dropped, so the segment runs between the first and last ids that resolve,
    // not necessarily the list's ends.
    val points = resolveMarkers(model.endpointMarkerIdList, access)
    if (points.size < 2) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    val startCbo = points.first()
    val endCbo = points.last()
    val startPoint = access.toScreenPoint(startCbo)
    val endPoint = access.toScreenPoint(endCbo)
    if (startPoint == null || endPoint == null) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    val hit = nearestHit(start = startPoint, end = endPoint, target = center, bounds = base)
    if (hit == null) {
      access.setMarkerVisible(model.markerId, false)
      return
    }
    // The position is set before the marker is shown.
    access.setMarkerScreenPosition(model.markerId, hit)
    access.setMarkerVisible(model.markerId, true)
  }

  /**
   * Keeps the order of the id list and skips ids for which getMarker returns null.
   */
  private fun resolveMarkers(
    markerIdList: List<String>,
    access: AmapMarkerManager,
  ): List<AmapCoordinateCBO> {
    val list = ArrayList<AmapCoordinateCBO>()
    markerIdList.forEach { markerId ->
      val cbo = access.getMarker(markerId)
      if (cbo != null) {
        list.add(cbo)
      }
    }
    return list
  }

  private fun centroid(
    markerIdList: List<String>,
    access: AmapMarkerManager,
  ): AmapCoordinateCBO? {
    val list = resolveMarkers(markerIdList, access)
    if (list.isEmpty()) return null
    var lat = 0.0
    var lng = 0.0
    list.forEach { point ->
      lat += point.latitude
      lng += point.longitude
    }
    val size = list.size.toDouble()
    return AmapCoordinateCBO(lat / size, lng / size)
  }

  private fun insetBounds(
    model: ScreenEdgeMarker,
    access: AmapMarkerManager,
  ): RectF {
    // Bounds for the marker's center. The bottom edge uses bottomPadding and the top uses
    // verticalPadding. With mapHeight 200, verticalPadding 10, bottomPadding 30 and markerHeight
    // 20, this gives top 20 and bottom 160.
    return RectF(
        model.horizontalPadding + model.markerWidth / 2f,
        model.verticalPadding + model.markerHeight / 2f,
        access.mapWidth - model.horizontalPadding - model.markerWidth / 2f,
        access.mapHeight - model.bottomPadding - model.markerHeight / 2f,
    )
  }

  private fun outsetBounds(
    model: ScreenEdgeMarker,
    access: AmapMarkerManager,
  ): RectF {
    return RectF(
        -model.markerWidth / 2f,
        -model.markerHeight / 2f,
        access.mapWidth + model.markerWidth / 2f,
        access.mapHeight + model.markerHeight / 2f,
    )
  }

  private fun addHorizontalEdgeHit(
    start: amap.node.ScreenPoint,
    end: amap.node.ScreenPoint,
    y: Float,
    bounds: RectF,
    hits: MutableList<amap.node.ScreenPoint>,
  ) {
    val hit =
        SegmentIntersections.horizontalIntersection(
            start = start,
            end = end,
            y = y,
            left = bounds.left,
            right = bounds.right,
        )
    if (hit != null) {
      hits.add(hit)
    }
  }

  private fun addVerticalEdgeHit(
    start: amap.node.ScreenPoint,
    end: amap.node.ScreenPoint,
    x: Float,
    bounds: RectF,
    hits: MutableList<amap.node.ScreenPoint>,
  ) {
    val hit =
        SegmentIntersections.verticalIntersection(
            start = start,
            end = end,
            x = x,
            top = bounds.top,
            bottom = bounds.bottom,
        )
    if (hit != null) {
      hits.add(hit)
    }
  }

  /**
   * Example: a segment from (-50, 100) to (150, 100) with bounds 20..80 across and 20..160 down.
   * It meets x=20 and x=80. The horizontal edges yield nothing because dy is 0. With the target at
   * (140, 100), the squared distances are 14400 and 3600, so (80, 100) wins.
   */
  private fun nearestHit(
    start: amap.node.ScreenPoint,
    end: amap.node.ScreenPoint,
    target: amap.node.ScreenPoint,
    bounds: RectF,
  ): amap.node.ScreenPoint? {
    val hits = ArrayList<amap.node.ScreenPoint>()
    // A segment within 0.5 px of vertical gets no vertical-edge hits, and one within 0.5 px of
    // horizontal gets no horizontal-edge hits. A corner crossing can be added twice.
    addVerticalEdgeHit(
        start = start, end = end, x = bounds.left, bounds = bounds, hits = hits)
    addVerticalEdgeHit(
        start = start, end = end, x = bounds.right, bounds = bounds, hits = hits)
    addHorizontalEdgeHit(
        start = start, end = end, y = bounds.top, bounds = bounds, hits = hits)
    addHorizontalEdgeHit(
        start = start, end = end, y = bounds.bottom, bounds = bounds, hits = hits)
    if (hits.isEmpty()) return null
    var best = hits.first()
    var bestDist = squaredDistance(best, target)
    for (index in 1 until hits.size) {
      val candidate = hits[index]
      val dist = squaredDistance(candidate, target)
      // A strictly smaller distance is required, so ties keep the earlier hit in the order left,
      // right, top, bottom.
      if (bestDist.compareTo(dist) > 0) {
        bestDist = dist
        best = candidate
      }
    }
    return best
  }

  /**
   * Squared distance orders points the same way as true distance, without a square root.
   */
  private fun squaredDistance(
    a: amap.node.ScreenPoint,
    b: amap.node.ScreenPoint,
  ): Float {
    val dx = a.x - b.x
    val dy = a.y - b.y
    return dx * dx + dy * dy
  }
}
