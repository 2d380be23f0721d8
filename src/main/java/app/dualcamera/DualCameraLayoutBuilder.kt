/*
 * Builds the canvas size and slot geometry for a photo made from a rear and a front camera shot,
 * with every rect given as fractions of the canvas. buildCollageResult turns an Int layout code
 * into a CollageLayout, puts the primary shot (rear or front, per rearPrimary) in slot_1 and the
 * other in slot_2 drawn above it at zIndex 1, then wraps the collage with the composite result.
 * buildDuetLayout describes the same layout code as a canvas size, a primary position and an
 * optional overlay rect. Overlay rects read the system display metrics, so they differ between
 * screens.
 */
package app.dualcamera

import android.content.res.Resources
import app.renratec.bind.store.state.DuetPhotoLayoutContent
import app.renratec.bind.store.state.PhotoCollageContent
import app.renratec.bind.store.state.PhotoCollageImageContent
import app.renratec.bind.store.state.PhotoCollageRectContent
import app.renratec.bind.store.state.PhotoCollageSlotContent
import enums.CollageLayout
import enums.LayoutType
import enums.PrimaryPosition
import photo.pick.PhotoPickResult
import kotlin.math.roundToInt

object DualCameraLayoutBuilder {
    // Rounds to an even size of at least 2.
    fun evenRound(value: Float): Int {
        // Rounds first and raises anything below 2 to 2, then drops odd values by one: 7.4 gives
        // 6, 7.5 gives 8, 0.3 gives 2.
        val resolved = value.roundToInt().coerceAtLeast(2)
        return if (resolved % 2 != 0) resolved - 1 else resolved
    }

    fun computeSize(primaryWidth: Int, primaryHeight: Int, canvasAspectRatio: Float): Pair<Int, Int> {
        // A zero, negative or NaN ratio falls back to a square canvas, so the division below never
        // uses it.
        val resolvedAspectRatio = if (canvasAspectRatio > 0f) canvasAspectRatio else 1f
        // Fits the largest canvas of the ratio inside the primary frame: 4000x3000 at 0.5625 gives
        // min(3000, 7111) = 3000 high and 1687.5 wide.
        val baseCanvasHeight = Math.min(primaryHeight.toFloat(), primaryWidth / resolvedAspectRatio)
        val baseCanvasWidth = baseCanvasHeight * resolvedAspectRatio
        // Only shrinks, never enlarges, so the longer side is at most 2560: the 3000-high canvas
        // above scales by 0.853 to 2560x1440.
        val scale = Math.min(
            1f,
            2560f / Math.max(baseCanvasWidth, baseCanvasHeight)
        )
        return Pair(
            evenRound(baseCanvasWidth * scale),
            evenRound(baseCanvasHeight * scale)
        )
    }

    fun buildImageContent(result: PhotoPickResult): PhotoCollageImageContent {
        return PhotoCollageImageContent(
            localUriString = result.localPath,
            width = result.width,
            height = result.height,
            size = result.size
        )
    }

    /**
     * Rect for slot_1: half size along the split axis and full size otherwise, so
     * picture-in-picture gets the whole canvas.
     */
    fun buildSplitRect(layoutType: CollageLayout): PhotoCollageRectContent {
        return PhotoCollageRectContent(
            width = if (layoutType == CollageLayout.LEFT_RIGHT) 0.5 else 1.0,
            height = if (layoutType == CollageLayout.TOP_BOTTOM) 0.5 else 1.0
        )
    }

    // Overlay 108dp wide, 8dp from the left edge, vertically centred; values are fractions of the canvas.
    fun buildPipRect(canvasAspectRatio: Float): PhotoCollageRectContent {
        // Uses system-wide metrics, not a context, so the width is the device screen width in dp.
        val screenMetrics = Resources.getSystem().displayMetrics
        val screenWidthDp = screenMetrics.widthPixels.toDouble() / screenMetrics.density.toDouble()
        // Treats the canvas as screen-wide, so its height in dp is width divided by ratio: a 360dp
        // screen at 0.75 gives 480dp, making overlayHeight 0.225, y 0.3875 and width 0.3.
        val overlayHeight = 108.0 / (screenWidthDp / canvasAspectRatio)
        return PhotoCollageRectContent(
            x = 8.0 / screenWidthDp,
            y = 0.5 - overlayHeight / 2.0,
            width = 108.0 / screenWidthDp,
            height = overlayHeight
        )
    }

    fun buildSlotRect(layoutType: CollageLayout, canvasAspectRatio: Float): PhotoCollageRectContent {
        // The when has no else branch, so any new CollageLayout value must get a branch here.
        return when (layoutType) {
            CollageLayout.TOP_BOTTOM -> PhotoCollageRectContent(y = 0.5, width = 1.0, height = 0.5)
            CollageLayout.LEFT_RIGHT -> PhotoCollageRectContent(x = 0.5, width = 0.5, height = 1.0)
            CollageLayout.PICTURE_IN_PICTURE -> buildPipRect(canvasAspectRatio)
        }
    }

    fun buildDuetLayout(
        layoutType: Int,
        rearPrimary: Boolean,
        primaryWidth: Int,
        primaryHeight: Int,
        canvasAspectRatio: Float
    ): DuetPhotoLayoutContent {
        val (canvasWidth, canvasHeight) = computeSize(primaryWidth, primaryHeight, canvasAspectRatio)
        // Only the picture-in-picture code gets an overlay rect; the other codes leave it null.
        val pipRect = if (layoutType == LayoutType.PICTURE_IN_PICTURE.value) buildPipRect(canvasAspectRatio) else null
        return DuetPhotoLayoutContent(
            type = layoutType,
            primaryPosition = if (rearPrimary) PrimaryPosition.SOURCE.value else PrimaryPosition.CAPTURED.value,
            canvasWidth = canvasWidth,
            canvasHeight = canvasHeight,
            pictureInPictureRect = pipRect?.let { PhotoCollageRectContent(x = it.x, y = it.y, width = it.width, height = it.height) }
        )
    }

    fun buildCollageResult(
        rearResult: PhotoPickResult,
        frontResult: PhotoPickResult,
        compositeResult: PhotoPickResult,
        layoutType: Int,
        rearPrimary: Boolean,
        canvasAspectRatio: Float,
        captureDeviceModel: String?
    ): DualCameraPhotoResult {
        // Any code other than the two split codes, unknown ones included, is treated as
        // picture-in-picture.
        val resolvedLayout = when (layoutType) {
            LayoutType.TOP_BOTTOM.value -> CollageLayout.TOP_BOTTOM
            LayoutType.LEFT_RIGHT.value -> CollageLayout.LEFT_RIGHT
            else -> CollageLayout.PICTURE_IN_PICTURE
        }
        val primaryResult = if (rearPrimary) rearResult else frontResult
        val secondaryResult = if (rearPrimary) frontResult else rearResult
        // Canvas size comes from the composite image itself, not from computeSize.
        val collageContent = PhotoCollageContent(
            layoutType = resolvedLayout.value,
            canvasWidth = compositeResult.width,
            canvasHeight = compositeResult.height,
            slots = listOf(
                PhotoCollageSlotContent(
                    slotId = "slot_1",
                    rect = buildSplitRect(resolvedLayout),
                    image = buildImageContent(primaryResult)
                ),
                PhotoCollageSlotContent(
                    slotId = "slot_2",
                    rect = buildSlotRect(resolvedLayout, canvasAspectRatio),
                    zIndex = 1,
                    image = buildImageContent(secondaryResult)
                )
            )
        )
        return DualCameraPhotoResult(
            compositeResult = compositeResult,
            photoCollage = collageContent,
            captureDeviceModel = captureDeviceModel
        )
    }
}
