/*
 * Composites a collage into one JPEG: renderToFile draws each slot onto a black bitmap in
 * ascending zIndex order via drawSlot, then saves a temp file and returns its path. drawSlot
 * scales each rotated image to cover its slot, then applies zoom and offset inside a clip.
 */
package app.collage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.renratec.bind.store.state.PhotoCollageContent
import app.renratec.bind.store.state.PhotoCollageSlotContent
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

object PhotoCollageRenderer {
    fun renderToFile(content: PhotoCollageContent, width: Int, height: Int): String {
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Black shows wherever a slot has no image, fails to decode or is left uncovered.
        canvas.drawColor(android.graphics.Color.BLACK)
        // Higher zIndex draws later, on top; the stable sort keeps list order for ties.
        for (slot in content.slots.sortedWith(SlotOrderComparator())) {
            drawSlot(canvas, slot, width, height)
        }
        val outFile = File.createTempFile(
            "photo_collage_${UUID.randomUUID()}_",
            ".jpg"
        )
        FileOutputStream(outFile).use { out ->
            bmp.compress(Bitmap.CompressFormat.JPEG, 92, out)
        }
        bmp.recycle()
        return outFile.absolutePath
    }

    fun drawSlot(canvas: Canvas, content: PhotoCollageSlotContent, width: Int, height: Int) {
        val uriString = content.image?.localUriString ?: return
        val srcBitmap = BitmapFactory.decodeFile(uriString) ?: return

        // Slot rects are fractions of the output size: x 0.5 at width 1000 gives 500.
        val rx = (content.rect.x * width).toFloat()
        val ry = (content.rect.y * height).toFloat()
        val right = ((content.rect.x + content.rect.width) * width).toFloat()
        val bottom = ((content.rect.y + content.rect.height) * height).toFloat()
        val slotRect = RectF(rx, ry, right, bottom)

        val angle = content.transform.rotation.toFloat()
        val rad = Math.toRadians(content.transform.rotation)
        // Bounding box of the bitmap after rotation
        val rotatedWidth = (abs(srcBitmap.width * cos(rad)) + abs(srcBitmap.height * sin(rad))).toFloat()
        val rotatedHeight = (abs(srcBitmap.width * sin(rad)) + abs(srcBitmap.height * cos(rad))).toFloat()

        // The larger ratio makes the rotated image cover the slot: a 400x300 bitmap at 90 degrees
        // has a 300x400 box, so a 200x200 slot gives max(0.667, 0.5) = 0.667, a 267x200 image that
        // rotates to cover 200x267.
        val scaleToFill = max(slotRect.width() / rotatedWidth, slotRect.height() / rotatedHeight)
        val finalScale = scaleToFill * content.transform.scale.toFloat()

        val drawWidth = srcBitmap.width * finalScale
        val drawHeight = srcBitmap.height * finalScale

        canvas.save()
        canvas.clipRect(slotRect)
        // Offsets are fractions of the slot size measured from its center, and the clip hides any
        // overflow.
        val cx = slotRect.centerX() + (content.transform.offsetX * slotRect.width()).toFloat()
        val cy = slotRect.centerY() + (content.transform.offsetY * slotRect.height()).toFloat()
        canvas.translate(cx, cy)
        canvas.rotate(angle)
        canvas.drawBitmap(
            srcBitmap,
            null,
            RectF(-drawWidth / 2f, -drawHeight / 2f, drawWidth / 2f, drawHeight / 2f),
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        )
        // Restore drops this slot's clip, translation and rotation before the next slot draws.
        canvas.restore()
        srcBitmap.recycle()
    }

    private class SlotOrderComparator : Comparator<PhotoCollageSlotContent> {
        override fun compare(o1: PhotoCollageSlotContent, o2: PhotoCollageSlotContent): Int {
            return compareValues(o1.zIndex, o2.zIndex)
        }
    }
}
