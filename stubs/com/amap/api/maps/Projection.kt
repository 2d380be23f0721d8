// Stand-in for the AMap SDK class com.amap.api.maps.Projection: converts between map coordinates and
// screen pixels of the map view with the Web Mercator projection (256-pixel tiles; tilt is not drawn).
package com.amap.api.maps

import android.graphics.Point
import com.amap.api.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

class Projection internal constructor(private val map: AMap) {

    fun toScreenLocation(latLng: LatLng): Point {
        val (x, y) = toScreen(latLng)
        return Point(x.roundToInt(), y.roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val camera = map.cameraPosition
        val scale = worldSize(camera.zoom)
        val (cx, cy) = map.centerPixel()
        val dx = point.x - cx
        val dy = point.y - cy
        // Undo the bearing rotation applied in toScreen.
        val rad = Math.toRadians(camera.bearing.toDouble())
        val rx = dx * cos(rad) - dy * sin(rad)
        val ry = dx * sin(rad) + dy * cos(rad)
        val (tx, ty) = worldPixel(camera.target, scale)
        return fromWorldPixel(tx + rx, ty + ry, scale)
    }

    internal fun toScreen(latLng: LatLng): Pair<Double, Double> {
        val camera = map.cameraPosition
        val scale = worldSize(camera.zoom)
        val (px, py) = worldPixel(latLng, scale)
        val (tx, ty) = worldPixel(camera.target, scale)
        val dx = px - tx
        val dy = py - ty
        val rad = Math.toRadians(-camera.bearing.toDouble())
        val (cx, cy) = map.centerPixel()
        return Pair(cx + dx * cos(rad) - dy * sin(rad), cy + dx * sin(rad) + dy * cos(rad))
    }

    internal companion object {
        const val TILE_SIZE = 256.0
        private const val MAX_LATITUDE = 85.05112878

        fun worldSize(zoom: Float): Double = TILE_SIZE * Math.pow(2.0, zoom.toDouble())

        fun worldPixel(latLng: LatLng, scale: Double): Pair<Double, Double> {
            val lat = Math.toRadians(latLng.latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
            val x = (latLng.longitude + 180.0) / 360.0 * scale
            val y = (1.0 - ln(tan(lat) + 1.0 / cos(lat)) / PI) / 2.0 * scale
            return Pair(x, y)
        }

        fun fromWorldPixel(x: Double, y: Double, scale: Double): LatLng {
            val longitude = x / scale * 360.0 - 180.0
            val n = PI - 2.0 * PI * y / scale
            val latitude = Math.toDegrees(atan(0.5 * (exp(n) - exp(-n))))
            return LatLng(latitude, longitude)
        }
    }
}
