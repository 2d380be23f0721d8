/*
 * Pairs an OffsetAction with float x and y values.
 */
package amap.node

import amap.line.OffsetAction

class ActionOffset(
    val action: OffsetAction,
    val x: Float,
    val y: Float
)
