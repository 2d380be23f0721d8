/*
 * Draws an image into a same-sized ARGB_8888 bitmap, clipped to a rectangle with rounded corners
 * whose radius is given in dp.
 */
package app.renratec.bind.framework.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class GlideRoundTransform @JvmOverloads constructor(context: Context, dp: Int = 4) :
    BitmapTransformation() {
    private var radius = 0f

    init {
        // Converts dp to pixels with the system density; for example, a density of 3 with the
        // default 4 dp gives a radius of 12 px.
        radius = Resources.getSystem().displayMetrics.density * dp
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // outWidth and outHeight are not used, so the result keeps the source size.
        return toRoundedBitmap(pool, toTransform)!!
    }

    private fun toRoundedBitmap(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // A pooled bitmap of the same size is reused when one is available.
        var result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        if (result == null) result = Bitmap.createBitmap(
            source.width,
            source.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result!!)
        val paint = Paint()
        // The shader paints the source pixels inside whatever shape is drawn next, and CLAMP
        // covers any area beyond the edges.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rect = RectF(
            0f, 0f,
            source.width.toFloat(), source.height.toFloat()
        )
        // Only the rounded rectangle receives pixels, so the corners outside the arcs are not
        // painted.
        canvas.drawRoundRect(rect, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }
}
