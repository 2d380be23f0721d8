/*
 * Holds one screen position as float x and y, used by CoordinateConverter2.
 */
package amap.node

class ScreenPoint(val x : Float, val y : Float)
