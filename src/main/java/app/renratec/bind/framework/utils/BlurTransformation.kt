package app.renratec.bind.framework.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation(context: Context) : BitmapTransformation() {
    /**
     * A RenderScript context is created for each instance and used for every transform it
     * performs.
     */
    private val renderScript: RenderScript

    init {
        renderScript = RenderScript.create(context)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The blur writes into a mutable ARGB_8888 copy because the source may be immutable or in
        // another config. The U8_4 element below requires four 8-bit channels.
        val blurInput = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val tmpIn = Allocation.createFromBitmap(
            renderScript,
            blurInput,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )
        val tmpOut = Allocation.createTyped(renderScript, tmpIn.type)
        val theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        theIntrinsic.setInput(tmpIn)

        // ScriptIntrinsicBlur accepts a radius only in the range (0, 25].
        theIntrinsic.setRadius(10.0F)

        // Run processing pass
        theIntrinsic.forEach(tmpOut)

        tmpOut.copyTo(blurInput)
        // The source bitmap is left to the image loader, which owns and may reuse it.
        return blurInput
    }

    /**
     * Only the transformation id is added to the digest, so the radius is not part of the disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.renratec.bind.framework.utils.BlurTransformation".toByteArray(Charsets.UTF_8))
    }


}
