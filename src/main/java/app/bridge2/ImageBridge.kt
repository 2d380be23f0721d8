package app.bridge2

import android.graphics.Bitmap

import util.BitmapLoader

/**
 * Image calls are forwarded to BitmapLoader unchanged.
 */
object ImageBridge {
    private val delegate: BitmapLoader = BitmapLoader

    fun decodeImage(selectedPath: String): Bitmap? = delegate.loadBitmap(selectedPath)

    /**
     * Decodes a QR code from the bitmap, not general text.
     */
    suspend fun decodeQrCode(inputImage: Bitmap): String? = delegate.decodeQrCode(inputImage)

    /**
     * Crops the image to a centred square of the given size.
     */
    fun cropToSquare(image: Bitmap, size: Float): Bitmap? =
        delegate.toSquare(image, size)

    fun getImageSize(sourcePath: String): Pair<Int, Int>? = delegate.readImageSize(sourcePath)
}
