package app.renratec.bind.framework.util

import android.graphics.Bitmap

object BitmapUtils {
    /** Frees a bitmap's pixels once it is no longer drawn. */
    fun recycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
    }
}
