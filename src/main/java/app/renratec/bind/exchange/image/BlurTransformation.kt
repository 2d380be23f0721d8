package app.renratec.bind.exchange.image

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * BlurTransformation to create blur effect
 */
class BlurTransformation(context: Context) : BitmapTransformation() {
    /**
     * One RenderScript context is created per transformation instance and reused by every
     * transform call on it.
     */
    private val renderScript: RenderScript = RenderScript.create(context)

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Turn it mutable and apply blur
        val blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)

        // Allocate memory for RenderScript and create script object
        val inputAllocation = Allocation.createFromBitmap(
            renderScript,
            blurredBitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )
        // The output allocation shares the input's type, so its size and element format match the
        // copied bitmap exactly.
        val outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
            renderScript,
            Element.U8_4(renderScript)
        )
        // The blur reads from the input allocation and writes into a separate output allocation.
        scriptIntrinsicBlur.apply {
            setInput(inputAllocation)
            // The radius is fixed at 10 pixels; ScriptIntrinsicBlur accepts radii above 0 and up
            // to 25.
            setRadius(10f)
            forEach(outputAllocation)
        }

        // Copy result to mutable bitmap
        outputAllocation.copyTo(blurredBitmap)

        // The non-blurred bitmap is owned by Glide, which returns it to the pool itself

        // Return blurred bitmap
        return blurredBitmap
    }

    /**
     * The transformation's identifier is written to the disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.renratec.bind.exchange.image.BlurTransformation".toByteArray(Charsets.UTF_8))
    }
}
