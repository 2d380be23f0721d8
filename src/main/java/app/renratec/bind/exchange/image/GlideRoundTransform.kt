/*
 * Redraws a bitmap at its own size with rounded corners and ignores the requested output width and
 * height. The constructor fixes the corner radius in pixels. transform hands the source to
 * roundBitmap, which takes a same-size ARGB_8888 bitmap from Glide's pool or creates one, then
 * paints the source through a shader into a rounded rectangle that covers the whole bitmap.
 */
package app.renratec.bind.exchange.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class GlideRoundTransform : BitmapTransformation {
    private var cornerRadius: Float = 0f

    @JvmOverloads
    constructor(context: Context, dp: Int = 4) {
        // The radius in pixels is system density times dp, so density 3.0 with the default 4 gives
        // 12f; the density comes from Resources.getSystem(), not from the passed context.
        cornerRadius = Resources.getSystem().displayMetrics.density * dp
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return roundBitmap(pool, toTransform)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    private fun roundBitmap(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // Reuse a pooled bitmap of the source size if one is available
        var result: Bitmap? = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        return result
    }

}
