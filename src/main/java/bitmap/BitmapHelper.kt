package bitmap

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/** Bitmaps from drawables for the View-generation screens. */
object BitmapHelper {

    /** Draws [drawable] into a new bitmap of the given size. */
    fun toBitmap(drawable: Drawable, width: Int, height: Int): Bitmap = drawable.toBitmap(width, height)
}
