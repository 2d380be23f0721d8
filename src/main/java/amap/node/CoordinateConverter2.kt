/*
 * Bundles the map's pixel size with functions converting coordinates to and from screen points.
 */
package amap.node

import app.amap.AmapCoordinateCBO

class CoordinateConverter2(
    val mapWidth: Int, val mapHeight: Int,
    val toScreenPointAction: (AmapCoordinateCBO) -> ScreenPoint,
    val fromScreenPointAction: (ScreenPoint) -> AmapCoordinateCBO
)
