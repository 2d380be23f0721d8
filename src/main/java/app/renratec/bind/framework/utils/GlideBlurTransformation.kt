/*
 * Center-crops an image to the requested size, then blurs the result; every instance compares
 * equal and uses the same cache key.
 */
package app.renratec.bind.framework.utils

import android.content.Context
import android.graphics.Bitmap
import blur.BlurBitmapUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

class GlideBlurTransformation(private val context: Context) : CenterCrop() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val blurBitmap = super.transform(pool, toTransform, outWidth, outHeight)
        // For example, an output of 400x300 passes 200 and 150, together with 25f, to
        // BlurBitmapUtils.
        return BlurBitmapUtils.blurBitmap(context, blurBitmap, 25f, (outWidth * 0.5).toInt(), (outHeight * 0.5).toInt())
    }

    /**
     * Any two instances are interchangeable, which matches the shared class-name hash and disk
     * cache key.
     */
    override fun equals(other: Any?): Boolean = other is GlideBlurTransformation

    override fun hashCode(): Int = javaClass.name.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(javaClass.name.toByteArray(Charsets.UTF_8))
    }
}
