package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.renratec.bind.app.AppEntry
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt

object BitmapLoader {

    fun loadBitmap(selectedPath: String): Bitmap? {
        // URI strings go through the ContentResolver. Any exception, such as a bad URI or a
        // missing permission, yields null, as does a stream that cannot be opened or data that
        // BitmapFactory cannot decode.
        return if (selectedPath.startsWith("content://") || selectedPath.startsWith("file://")) {
            try {
                val uri = Uri.parse(selectedPath)
                AppEntry.getInstance().contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }
            } catch (_: Exception) {
                null
            }
        } else {
            val file = File(selectedPath)
            if (file.exists()) {
                BitmapFactory.decodeFile(file.absolutePath)
            } else {
                null
            }
        }
    }


    /**
     * Photo mode is enabled for still-image decoding. Only the first result's original value is
     * used, and no result or an empty value gives null.
     */
    suspend fun decodeQrCode(inputImage: Bitmap): String? {
        val scanResults =
            ScanUtil.decodeWithBitmap(
                AppEntry.getInstance(),
                inputImage,
                HmsScanAnalyzerOptions.Creator()
                    .setPhotoMode(true)
                    .create()
            )


        val data = scanResults?.firstOrNull()?.originalValue

        if (data.isNullOrEmpty()) {

            return null
        }


        return data
    }

    fun toSquare(image: Bitmap, size: Float): Bitmap? {
        if (image.width <= 0 || image.height <= 0 || size <= 0f) return null
        val safeSize = size.roundToInt().coerceAtLeast(1)
        // The larger ratio makes the shorter side equal the target, so the scaled image covers the
        // square and the longer side is cropped. For example, a 400x200 image at size 100 gives
        // ratio 0.5, a 200x100 scaled bitmap, left 50 and top 0, and then a 100x100 crop.
        val ratio = max(
            safeSize.toFloat() / image.width,
            safeSize.toFloat() / image.height
        )
        // coerceAtLeast stops rounding from leaving a side below safeSize, which would push the
        // crop outside the scaled bitmap.
        val scaledWidth = (image.width * ratio).roundToInt().coerceAtLeast(safeSize)
        val scaledHeight = (image.height * ratio).roundToInt().coerceAtLeast(safeSize)
        val scaled = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true)
        val left = ((scaledWidth - safeSize) / 2)
        val top = ((scaledHeight - safeSize) / 2)
        return Bitmap.createBitmap(scaled, left, top, safeSize, safeSize)

    }

    fun readExifOrientation(sourcePath: String): Int {
        return try {
            val exif = when {
                sourcePath.startsWith("content://") || sourcePath.startsWith("file://") -> {
                    // If the resolver gives no stream, the function returns 0 at once. Any
                    // exception also gives 0, which matches ORIENTATION_UNDEFINED, the default
                    // used when the tag is absent.
                    AppEntry.getInstance().contentResolver.openInputStream(Uri.parse(sourcePath))
                        ?.use { stream ->
                            ExifInterface(stream)
                        } ?: return 0
                }

                else -> ExifInterface(sourcePath)
            }
            exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        } catch (_: Exception) {
            0
        }
    }

    fun readImageSize(sourcePath: String): Pair<Int, Int>? {

        return try {

            // inJustDecodeBounds makes BitmapFactory read only the header into outWidth and
            // outHeight without allocating pixels, so the decode result itself is ignored.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }


            when {
                sourcePath.startsWith("content://") || sourcePath.startsWith("file://") -> {
                    AppEntry.getInstance().contentResolver.openInputStream(Uri.parse(sourcePath))
                        ?.use { BitmapFactory.decodeStream(it, null, options) }
                }

                else -> BitmapFactory.decodeFile(sourcePath, options)
            }

            if (options.outWidth <= 0 || options.outHeight <= 0) return null

            // The source is opened a second time here to read EXIF. For example, a 4000x3000 image
            // tagged ROTATE_90 is reported as (3000, 4000).
            val orientation = readExifOrientation(sourcePath)

            if (shouldSwapAspectRatio(orientation)) {
                Pair(options.outHeight, options.outWidth)
            } else {
                Pair(options.outWidth, options.outHeight)
            }
        } catch (_: Exception) {
            null
        }
    }

    // EXIF 方向值 5~8 为转置、旋转 90 度、横向转置、旋转 270 度，宽高需要互换
    fun shouldSwapAspectRatio(orientation: Int): Boolean {

        return when (orientation) {
            ExifInterface.ORIENTATION_TRANSPOSE,
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_TRANSVERSE,
            ExifInterface.ORIENTATION_ROTATE_270 -> true

            else -> false
        }
    }
}
