package app.marker.move

import kotlin.math.abs

/**
 * Compute intersections between a segment and axis-aligned bounds.
 */
object SegmentIntersections {
  /**
   * Return the intersection point when a segment hits a horizontal line.
   */
  fun horizontalIntersection(
    start: amap.node.ScreenPoint,
    end: amap.node.ScreenPoint,
    y: Float,
    left: Float,
    right: Float,
  ): amap.node.ScreenPoint? {
    val dy = end.y - start.y
    // A segment flatter than half a pixel has no usable crossing, and skipping it also avoids
    // dividing by a near-zero dy.
    if (abs(dy) < 0.5f) return null
    val t = (y - start.y) / dy
    // t outside 0..1 means the line is crossed only on the extension of the segment, not between
    // its endpoints.
    if (t < 0f || t > 1f) return null
    val x = start.x + (end.x - start.x) * t
    // Half-pixel slack keeps corner hits that float rounding pushes just past left or right.
    if (x < left - 0.5f || x > right + 0.5f) return null
    return amap.node.ScreenPoint(x, y)
  }

  /**
   * Return the intersection point when a segment hits a vertical line.
   */
  fun verticalIntersection(
    start: amap.node.ScreenPoint,
    end: amap.node.ScreenPoint,
    x: Float,
    top: Float,
    bottom: Float,
  ): amap.node.ScreenPoint? {
    val dx = end.x - start.x
    // Same half-pixel rule as the horizontal case, applied to dx.
    if (abs(dx) < 0.5f) return null
    val t = (x - start.x) / dx
    if (t < 0f || t > 1f) return null
    val y = start.y + (end.y - start.y) * t
    if (y < top - 0.5f || y > bottom + 0.5f) return null
    return amap.node.ScreenPoint(x, y)
  }
}
