/*
 * Renders an emoji string into a square, transparent PNG of a given pixel size and caches it on
 * disk under a name built from the emoji and the size. resolveCachePath runs on the IO dispatcher
 * and returns an existing non-empty cache file when there is one. Otherwise it calls
 * renderEmojiBitmap, writes the PNG to a temp file in the cache directory and renames that file
 * into place. Rendering draws the text on an enlarged canvas (4x, then 2x, then 1x), crops to the
 * pixels with visible alpha and scales that box, aspect kept, to fill the centered target square.
 * Each intermediate bitmap is recycled once it has been copied.
 */
package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import app.bridge2.FileBridge
import app.bridge2.StringBridge
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EmojiImageUtil {
    /**
     * Returns the absolute path of a non-empty PNG, or null when the emoji is blank, the size
     * cannot be parsed, the cache directory path is empty, rendering finds no visible pixel, or
     * writing fails.
     */
    suspend fun resolveCachePath(
        emoji: String,
        sizePx: String
    ): String? = withContext(Dispatchers.IO) {
        if (StringBridge.isEmptyText(emoji)) {
            return@withContext null
        }
        val size = parseSize(sizePx) ?: return@withContext null
        val cacheDir = FileBridge.getCacheDirPath("emoji_image").ifEmpty {
            return@withContext null
        }
        val cacheFileName = cacheFileNameFor(emoji, size)
        val cacheFile = File(cacheDir, cacheFileName)
        if (cacheFile.isFile && cacheFile.length() > 0L) {
            return@withContext cacheFile.absolutePath
        }

        // The parsed size goes back in as an integer string, so a sizePx of "24.9" renders, and
        // names the file, at 24.
        val output = renderEmojiBitmap(emoji, size.toString()) ?: return@withContext null
        var tempFile: File? = null

        try {
            // Write to a temp file first, then move it into place
            tempFile = File.createTempFile(cacheFileName, ".tmp", File(cacheDir))
            // compress returns false if encoding fails, and that case is checked below together
            // with an empty or missing temp file.
            val compressed = FileOutputStream(tempFile).use { stream ->
                output.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }
            if (!compressed || !tempFile.isFile || tempFile.length() <= 0L) {
                return@withContext null
            }

            // If another call has already produced the cache file in the meantime, that file is
            // used and this temp file is discarded in finally.
            if (cacheFile.isFile && cacheFile.length() > 0L) {
                return@withContext cacheFile.absolutePath
            }
            if (tempFile.renameTo(cacheFile) && cacheFile.isFile && cacheFile.length() > 0L) {
                return@withContext cacheFile.absolutePath
            }
            // Even when the rename fails, the path is still returned if a non-empty cache file
            // exists by now.
            if (cacheFile.isFile && cacheFile.length() > 0L) {
                return@withContext cacheFile.absolutePath
            }
        } catch (_: Exception) {
            return@withContext null
        } finally {
            // The rendered bitmap is recycled on every exit from the try, and the temp file is
            // deleted whenever it was not renamed away.
            output.recycle()
            if (tempFile?.exists() == true) {
                tempFile.delete()
            }
        }

        return@withContext null
    }

    fun renderEmojiBitmap(emoji: String, sizePx: String): Bitmap? {
        if (StringBridge.isEmptyText(emoji)) {
            return null
        }
        val size = parseSize(sizePx) ?: return null
        // Tries 4x, then 2x, then 1x supersampling, since a larger canvas gives smoother edges
        // after downscaling; a null result, meaning no visible pixel, moves on to the next scale.
        for (supersamplingScale in intArrayOf(4, 2, 1)) {
            val bitmap = renderScaled(
                emoji = emoji,
                targetSizePx = size,
                renderScaleMultiplier = supersamplingScale
            )
            if (bitmap != null) {
                return bitmap
            }
        }
        return null
    }

    private fun renderScaled(
        emoji: String,
        targetSizePx: Int,
        renderScaleMultiplier: Int
    ): Bitmap? {
        val sourceBitmap = drawEmoji(emoji, targetSizePx, renderScaleMultiplier)
        val finalBitmap = try {
            // fitToSize copies what it needs, so the large source bitmap is recycled even when
            // fitting returns null or throws.
            fitToSize(sourceBitmap, targetSizePx)
        } finally {
            sourceBitmap.recycle()
        }
        return finalBitmap
    }

    private fun createPaint() = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    private fun fitToSize(
        sourceBitmap: Bitmap,
        targetSizePx: Int
    ): Bitmap? {
        val sourceBounds = findOpaqueBounds(sourceBitmap) ?: return null
        val targetBounds = fitRect(sourceBounds, targetSizePx) ?: return null
        val finalBitmap = Bitmap.createBitmap(targetSizePx, targetSizePx, Bitmap.Config.ARGB_8888)
        val finalCanvas = Canvas(finalBitmap)
        finalCanvas.drawColor(Color.TRANSPARENT)
        // Only the visible box is stretched into the centered target rectangle, so any empty
        // margin around the glyph is dropped.
        finalCanvas.drawBitmap(sourceBitmap, sourceBounds, targetBounds, createPaint())
        return finalBitmap
    }

    private fun drawEmoji(
        emoji: String,
        targetSizePx: Int,
        renderScaleMultiplier: Int
    ): Bitmap {
        // max keeps the canvas at least targetSizePx; for example, 64 px at scale 4 gives a 256 px
        // canvas and a text size of 217.6.
        val renderSize = max(targetSizePx * renderScaleMultiplier, targetSizePx)
        val sourceBitmap = Bitmap.createBitmap(renderSize, renderSize, Bitmap.Config.ARGB_8888)
        val sourceCanvas = Canvas(sourceBitmap)
        sourceCanvas.drawColor(Color.TRANSPARENT)
        val emojiPaint = createTextPaint(renderSize)
        val baselineY = baselineY(renderSize, emojiPaint)
        sourceCanvas.drawText(emoji, renderSize / 2f, baselineY, emojiPaint)
        return sourceBitmap
    }

    private fun createTextPaint(renderSize: Int) = TextPaint().apply {
        isAntiAlias = true
        textSize = renderSize * 0.85f
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
    }

    private fun fitRect(
        sourceBounds: Rect,
        targetSizePx: Int
    ): RectF? {
        val sourceWidth = sourceBounds.width().toFloat()
        val sourceHeight = sourceBounds.height().toFloat()
        if (sourceWidth <= 0f || sourceHeight <= 0f) {
            return null
        }
        val maxDimension = max(sourceWidth, sourceHeight)

        // Scaling by the longer side makes the box fill the square along that side; a 40x20 box at
        // 64 px becomes 64x32, placed at left 0, top 16.
        val scaledWidth = sourceWidth * targetSizePx / maxDimension
        val scaledHeight = sourceHeight * targetSizePx / maxDimension
        val left = (targetSizePx - scaledWidth) / 2f
        val top = (targetSizePx - scaledHeight) / 2f
        return RectF(left, top, left + scaledWidth, top + scaledHeight)
    }

    private fun findOpaqueBounds(bitmap: Bitmap): Rect? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        var left = width
        var top = height
        var right = -1
        var bottom = -1

        for (y in 0 until height) {
            val rowOffset = y * width
            for (x in 0 until width) {
                // Alpha below 8 counts as transparent, so a faint anti-aliasing fringe does not
                // widen the bounds.
                if (Color.alpha(pixels[rowOffset + x]) >= 8) {
                    if (x < left) left = x
                    if (y < top) top = y
                    if (x > right) right = x
                    if (y > bottom) bottom = y
                }
            }
        }

        // right stays -1 when no pixel passed the alpha test; the +1 makes right and bottom
        // exclusive, as Rect expects.
        return if (right < left || bottom < top) {
            null
        } else {
            Rect(left, top, right + 1, bottom + 1)
        }
    }

    private fun cacheFileNameFor(
        emoji: String,
        sizePx: Int
    ): String {
        // Each UTF-16 char, not each code point, becomes lowercase hex, so a surrogate pair
        // contributes two dash-separated parts.
        val codePoints = emoji.map { it.code.toString(16) }.joinToString("-")
        return "v1_${codePoints}_$sizePx.png"
    }

    private fun parseSize(sizePx: String): Int? {
        if (StringBridge.isEmptyText(sizePx)) {
            return null
        }
        val size = sizePx.trim().toFloatOrNull()
        if (size == null || size <= 0f) {
            return null
        }
        // Fractions are truncated and the result is clamped to at least 1; "0.5" becomes 1 and "
        // 12.7 " becomes 12.
        return size.toInt().coerceAtLeast(1)
    }

    private fun baselineY(renderSize: Int, paint: TextPaint): Float {
        val metrics = paint.fontMetrics
        // ascent is negative and descent positive, so subtracting their mean puts the vertical
        // middle of the glyph box at the canvas center.
        return renderSize / 2f - (metrics.ascent + metrics.descent) / 2f
    }
}
