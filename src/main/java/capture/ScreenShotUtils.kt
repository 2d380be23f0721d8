package capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Screen captures of the View generation's map screens. */
object ScreenShotUtils {

    /**
     * The screen as the user sees it: the map's picture (a map draws on its own surface, which a view drawing leaves
     * out) with [root] drawn over it; the map fills [root] from its top-left corner. A root not laid out yet gives a
     * copy of the map's picture alone. Always a new bitmap, so the map's may be recycled.
     */
    fun mergeWithRoot(mapBitmap: Bitmap, root: View?): Bitmap {
        val laidOutRoot = root?.takeIf { it.width > 0 && it.height > 0 }
        val result = Bitmap.createBitmap(
            laidOutRoot?.width ?: mapBitmap.width, laidOutRoot?.height ?: mapBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        canvas.drawBitmap(mapBitmap, 0f, 0f, null)
        laidOutRoot?.draw(canvas)
        return result
    }
}
