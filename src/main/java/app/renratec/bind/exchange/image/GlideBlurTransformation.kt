/*
 * Center-crops the source through CenterCrop, then passes the cropped bitmap to BlurHelper.blur
 * with 25f and half the requested size, truncated by toInt, so 400x300 becomes 200x150. Every
 * instance equals every other, and the hash code and disk cache key both come from the class name,
 * so Glide treats all instances as one transformation for caching.
 */
package app.renratec.bind.exchange.image

import blur.BlurHelper
import android.content.Context
import android.graphics.Bitmap
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class GlideBlurTransformation(private val context: Context) : CenterCrop() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = super.transform(pool, toTransform, outWidth, outHeight)
        return BlurHelper.blur(
            context,
            bitmap,
            25f,
            (outWidth * .5).toInt(),
            (outHeight * .5).toInt()
        )
    }

    override fun equals(other: Any?): Boolean = other is GlideBlurTransformation

    override fun hashCode(): Int = javaClass.name.hashCode()

    /**
     * The class name is written to the disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(javaClass.name.toByteArray(Charsets.UTF_8))
    }
}
