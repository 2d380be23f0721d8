// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor: an image for a marker or a
// line texture, given as a bitmap or as a drawable resource that the map view decodes when it draws.
package com.amap.api.maps.model

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class BitmapDescriptor internal constructor(private val bitmap: Bitmap?, private val resId: Int = 0) {
    private var decoded: Bitmap? = null

    internal fun bitmap(resources: Resources): Bitmap? {
        if (bitmap != null || resId == 0) return bitmap
        return decoded ?: BitmapFactory.decodeResource(resources, resId).also { decoded = it }
    }
}
