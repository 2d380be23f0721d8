// Stand-in for the AMap SDK view com.amap.api.maps.MapView (the map renderer is not served by Maven
// Central). A plain view that owns an AMap: it draws the overlays the app put on the map (polylines,
// circles, markers) over a plain background at the places the projection computes, reports its first
// layout as "map loaded" and turns taps into clicks. No map tiles are drawn.
package com.amap.api.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val map: AMap = AMap(this)

    private var loaded = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            map.onTap(e.x, e.y)
            return true
        }
        override fun onLongPress(e: MotionEvent) {
            map.onLongPress(e.x, e.y)
        }
    })

    init {
        setWillNotDraw(false)
    }

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {
        map.clear()
    }

    fun onSaveInstanceState(outState: Bundle) {}

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!loaded && width > 0 && height > 0) {
            loaded = true
            map.onLaidOut()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        map.onTouch(event)
        return gestures.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(if (map.mapType == AMap.MAP_TYPE_NIGHT) Color.rgb(40, 44, 52) else Color.rgb(233, 238, 226))
        val projection = map.projection
        for (polyline in map.polylines.filter { it.isVisible }.sortedBy { it.zIndex }) {
            val points = polyline.points
            if (points.size < 2) continue
            val path = Path()
            points.forEachIndexed { index, point ->
                val (x, y) = projection.toScreen(point)
                if (index == 0) path.moveTo(x.toFloat(), y.toFloat()) else path.lineTo(x.toFloat(), y.toFloat())
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = polyline.width
            paint.color = polyline.color
            canvas.drawPath(path, paint)
        }
        for (circle in map.circles.filter { it.isVisible }.sortedBy { it.zIndex }) {
            val center = circle.center ?: continue
            val (x, y) = projection.toScreen(center)
            val metersPerPixel = 156_543.03392 * Math.cos(Math.toRadians(center.latitude)) /
                Math.pow(2.0, map.cameraPosition.zoom.toDouble())
            val radius = (circle.radius / metersPerPixel).toFloat()
            paint.style = Paint.Style.FILL
            paint.color = circle.fillColor
            canvas.drawCircle(x.toFloat(), y.toFloat(), radius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = circle.strokeWidth
            paint.color = circle.strokeColor
            canvas.drawCircle(x.toFloat(), y.toFloat(), radius, paint)
        }
        for (marker in map.markers.filter { it.isVisible }.sortedBy { it.zIndex }) {
            val (x, y) = projection.toScreen(marker.position)
            val bitmap = marker.options.icon?.bitmap(resources)
            if (bitmap != null) {
                val left = x.toFloat() - bitmap.width * marker.options.anchorU
                val top = y.toFloat() - bitmap.height * marker.options.anchorV
                canvas.drawBitmap(bitmap, left, top, null)
            } else {
                paint.style = Paint.Style.FILL
                paint.color = Color.rgb(229, 57, 53)
                canvas.drawCircle(x.toFloat(), y.toFloat(), 12f, paint)
            }
        }
    }
}
