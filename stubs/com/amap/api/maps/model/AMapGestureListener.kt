// Stand-in for the AMap SDK interface com.amap.api.maps.model.AMapGestureListener.
package com.amap.api.maps.model

interface AMapGestureListener {
    fun onDown(x: Float, y: Float)
    fun onUp(x: Float, y: Float)
    fun onSingleTap(x: Float, y: Float)
    fun onDoubleTap(x: Float, y: Float)
    fun onScroll(x: Float, y: Float)
    fun onLongPress(x: Float, y: Float)
    fun onFling(x: Float, y: Float)
    fun onMapStable()
}
