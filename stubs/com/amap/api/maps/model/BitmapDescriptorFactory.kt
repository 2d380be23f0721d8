// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory.
package com.amap.api.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap?): BitmapDescriptor = BitmapDescriptor(bitmap)

    @JvmStatic
    fun fromResource(resId: Int): BitmapDescriptor = BitmapDescriptor(null, resId)
}
