package app.bridge2

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View

import util.ScreenshotUtilImpl

object BitmapCaptureBridge {
    private val delegate: ScreenshotUtilImpl = ScreenshotUtilImpl

    /**
     * Both arguments may be null; the delegate decides what a null view or bounds means.
     */
    suspend fun captureBitmapAsync(target: View, bounds: Rect?): Bitmap? =
        delegate.captureView(target, bounds)
}
