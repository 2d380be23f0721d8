/*
 * Drives a photo crop editor: it loads the source path and target aspect ratio from navigation
 * parameters, keeps a single shared MapSheetState holding rotation, flip, pan offsets and zoom,
 * and writes the cropped JPEG on confirm. The view size from onSizeChanged, the oriented source
 * size read in the background and the target ratio together give the crop frame size and the
 * on-screen image size. updateLayout then clamps zoom and pan so the image keeps covering that
 * frame. Rotations, flips, resets and finished gestures are appended to an undo/redo history kept
 * in five parallel lists. On save, the same geometry is inverted to map the frame back to bitmap
 * pixels.
 */
package app.chat.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import enums.PageType
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.bridge2.FileBridge
import androidx.exifinterface.media.ExifInterface
import app.bridge.LocationStateFacade
import state.UserHolder
import app.bind.BindSize
import params.ImageCropParam
import app.home.map.MapSheetState

import java.io.File
import java.io.FileOutputStream

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoEditViewModel : ViewModel() {
    companion object

    /**
     * The one state instance the view reads; setEditState copies values into it rather than
     * replacing it.
     */
    private val editState = MapSheetState()
    /**
     * Target aspect ratio only; sanitizeSize falls back to 1x1 when the given ratio is missing or
     * unusable.
     */
    var imageWidth = 1f
    var imageHeight = 1f

    /**
     * Parallel history lists that always have equal size; entry 0 is the untransformed state, and
     * history_index points at the entry being shown.
     */
    private val rotations = mutableListOf(0)
    private val flips = mutableListOf(false)
    private val offsetsX = mutableListOf(0f)
    private val offsetsY = mutableListOf(0f)
    private val scales = mutableListOf(1f)

    private var history_index = 0
    /**
     * View size in the units the gestures use; it stays zero until onSizeChanged gets a positive
     * size, and until then layout and frame mapping are skipped.
     */
    private var status_height = 0f
    private var status_width = 0f
    /**
     * Pixel size of the source after its EXIF orientation; zero until loadSourceImageSize
     * completes.
     */
    private var sourceWidth = 0f
    private var sourceHeight = 0f
    private var inited = false
    /**
     * Set once the first layout with a known source size has forced the zoom to the minimum cover
     * scale.
     */
    private var scaleApplied = false
    private var finished = false

    init {
        initModel()
    }

    @JvmName("obtainEditState")
    fun getEditState(): MapSheetState {
        return editState
    }

    private fun initModel() {
        // Runs at most once per instance, because inited is set before the parameters are checked;
        // reload then returns at once.
        if (inited) return
        inited = true

        val newParams = NavigationFacade.getParam(PageType.PHOTO_EDIT_PAGE) as ImageCropParam?
        if (newParams != null && !newParams.sourcePath.isBlank()) {
            val state = copyEditState()
            state.imagePath = newParams.sourcePath
            setEditState(state)
            // The crop ratio is stored before the source size is known, so the first layouts use
            // the view size as the image size.
            setImageSize(newParams.cropRatioWidth, newParams.cropRatioHeight)
            viewModelScope.launch { loadSourceImageSize(newParams.sourcePath) }
        } else {
            notifyError()
        }
    }

    fun reload() {
        initModel()
    }

    fun onClose() {
        // finished makes sure closing, cancelling and confirming report to the picker only once
        // between them.
        if (finished) return
        finished = true
        ImagePickerFacade.notifyCancel()
        viewModelScope.launch {
            NavigationFacade.goBack(null, null)
        }
    }

    fun onCancel() {
        if (finished) return
        finished = true
        ImagePickerFacade.notifyCancel()
    }

    suspend fun onConfirm() {
        if (finished) return
        // finished stays false when saving fails, so confirm can be tried again.
        val outputPath = saveEditedImage()
        if (outputPath == null) {
            notifyError()
            return
        }

        finished = true
        ImagePickerFacade.notifyCropError(outputPath)
        viewModelScope.launch { NavigationFacade.goBack(null, null) }
    }

    private suspend fun loadSourceImageSize(sourcePath: String) {
        try {
            val size = withContext(Dispatchers.IO) {
                // inJustDecodeBounds reads only the header dimensions, with no pixel memory
                // allocated.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(sourcePath, options)
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return@withContext null
                }

                // Width and height swap when the EXIF orientation is a quarter turn
                if (isExifRotated(ExifInterface(sourcePath))) {
                    Pair(options.outHeight.toFloat(), options.outWidth.toFloat())
                } else {
                    Pair(options.outWidth.toFloat(), options.outHeight.toFloat())
                }
            } ?: return

            // Any decode or EXIF failure is swallowed, and the source size then stays zero.
            sourceWidth = size.first
            sourceHeight = size.second
            // This is the call that lets updateLayout apply the initial minimum scale.
            updateLayout()
        } catch (e: Exception) {
        }
    }

    private fun isExifRotated(exif: ExifInterface): Boolean {
        // True for the four EXIF orientations that include a quarter turn, with or without a
        // mirror.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        return orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
            orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
            orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
            orientation == ExifInterface.ORIENTATION_TRANSVERSE
    }

    private fun notifyError() {
        viewModelScope.launch { TipDialogFacade.showTextTip("global_toast_requestFailed") }
        ImagePickerFacade.notifySelectError("global_toast_requestFailed")
    }

    private fun saveEditedImage(): String? {
        // Steps: decode with EXIF orientation, apply the user's rotation and then the horizontal
        // flip around the bitmap center, crop, then write a JPEG.
        val srcBitmap = decodeOrientedBitmap(editState.imagePath) ?: return null
        val matrix = Matrix()
        val cx = srcBitmap.width / 2f
        val cy = srcBitmap.height / 2f
        matrix.postRotate(editState.rotationDegrees.toFloat(), cx, cy)
        if (editState.flipped) {
            matrix.postScale(-1f, 1f, cx, cy)
        }

        // With filter true the result is smoothed; for 90 or 270 degrees its width and height
        // swap, which matches the swapped display size used when mapping the frame.
        val transformed = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix, true)
        val rect = computeCropRect(transformed.width, transformed.height)
        val cropped = Bitmap.createBitmap(transformed, rect.left, rect.top, rect.width(), rect.height())
        val outputPath = getOutputPath()
        if (!FileBridge.createFile(outputPath, true)) {
            return null
        }

        return try {
            FileOutputStream(outputPath).use { out ->
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            outputPath
        } catch (e: Exception) {
            FileBridge.deleteIfPresent(outputPath)
            null
        } finally {
            // createBitmap can hand back its source instance, so each bitmap is recycled only if
            // it differs from the ones already freed.
            srcBitmap.recycle()
            if (transformed != srcBitmap) {
                transformed.recycle()
            }
            if (cropped != srcBitmap && cropped != transformed) {
                cropped.recycle()
            }
        }
    }

    private fun decodeOrientedBitmap(path: String): Bitmap? {
        // If EXIF cannot be read, the bitmap is used as decoded, without orientation.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        return try {
            applyExifOrientation(bitmap, ExifInterface(path))
        } catch (e: Exception) {
            bitmap
        }
    }

    private fun applyExifOrientation(bitmap: Bitmap, exif: ExifInterface): Bitmap {
        val matrix = Matrix()
        // Transpose and transverse are a quarter turn followed by a horizontal mirror.
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        // An identity matrix means normal or missing orientation, so no copy is made.
        if (matrix.isIdentity) {
            return bitmap
        }

        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // The original is freed once a new oriented copy exists; callers must use only the
        // returned bitmap.
        if (rotated != bitmap) {
            bitmap.recycle()
        }
        return rotated
    }

    private fun getOutputPath(): String {
        val imageDirectory = FileBridge.getCacheDirPath("photo_edit")

        // The file name depends only on the partner avatar, so each save replaces the previous
        // one.
        val fileName = "photo_edit_" + UserHolder.partnerAvatar.orEmpty() + ".jpg"
        return File(imageDirectory, fileName).absolutePath
    }

    private fun computeCropRect(width: Int, height: Int): Rect {
        // Prefers the frame as actually seen on screen; the centered ratio crop below is used only
        // when the layout is not known.
        computeVisibleRect(width, height)?.let { return it }

        // Fall back to a centered crop with the requested aspect ratio
        val targetRatio = imageWidth / imageHeight
        val srcRatio = width.toFloat() / height.toFloat()
        val cropWidth: Int
        val cropHeight: Int
        // Example: a 4000x3000 bitmap at target ratio 1 has srcRatio 1.33, so the height stays
        // 3000, the width becomes 3000 and left is 500.
        if (srcRatio >= targetRatio) {
            cropHeight = height
            cropWidth = max(1, min(width, (height * targetRatio).roundToInt()))
        } else {
            cropWidth = width
            cropHeight = max(1, min(height, (width / targetRatio).roundToInt()))
        }

        val left = (width - cropWidth) / 2
        val top = (height - cropHeight) / 2
        return Rect(left, top, left + cropWidth, top + cropHeight)
    }

    // Maps the on-screen crop frame back to pixel coordinates of the transformed bitmap
    private fun computeVisibleRect(width: Int, height: Int): Rect? {
        // heightDp holds the frame's horizontal size and widthDp its vertical size, as written by
        // updateSizeLabel.
        val rectWidth = editState.heightDp.toFloatOrNull() ?: return null
        val rectHeight = editState.widthDp.toFloatOrNull() ?: return null
        if (status_width <= 0f || status_height <= 0f || rectWidth <= 0f || rectHeight <= 0f) {
            return null
        }

        val displayWidth = getDisplayWidth()
        val displayHeight = getDisplayHeight()
        if (displayWidth <= 0f || displayHeight <= 0f) {
            return null
        }

        // Bitmap pixels to display units; taking the larger factor means the bitmap covers the
        // display box.
        val viewportScale = max(displayWidth / width.toFloat(), displayHeight / height.toFloat())
        val imageTotalScale = editState.scale * viewportScale
        // Image left edge on screen: the centered scaled box, plus the pan offset, plus the
        // centering of the bitmap inside that box.
        val imageLeft = (status_width - displayWidth * editState.scale) / 2f + editState.offsetX +
            (displayWidth * editState.scale - width * imageTotalScale) / 2f
        val imageTop = (status_height - displayHeight * editState.scale) / 2f + editState.offsetY +
            (displayHeight * editState.scale - height * imageTotalScale) / 2f

        val frameLeft = (status_width - rectWidth) / 2f
        val frameTop = (status_height - rectHeight) / 2f
        // Example: a 4000x3000 bitmap on a 1000x2000 view with a 961x961 frame and zoom 1.2813
        // gives total scale 0.3203 and imageLeft about -140.6, so the frame's left edge at 19.5
        // maps to pixel 500 and its right edge to about 3500.
        val rectLeft = ((frameLeft - imageLeft) / imageTotalScale).roundToInt().coerceIn(
            0,
            width - 1,
        )
        val rectTop = ((frameTop - imageTop) / imageTotalScale).roundToInt().coerceIn(
            0,
            height - 1,
        )
        // The lower bound of left plus one keeps the rectangle at least one pixel wide, and
        // likewise tall below.
        val rectRight = ((frameLeft + rectWidth - imageLeft) / imageTotalScale).roundToInt().coerceIn(
            rectLeft + 1,
            width,
        )
        val rectBottom = ((frameTop + rectHeight - imageTop) / imageTotalScale).roundToInt().coerceIn(
            rectTop + 1,
            height,
        )
        return Rect(rectLeft, rectTop, rectRight, rectBottom)
    }

    fun undo() {
        // Index 0 is the oldest entry, so undo stops there.
        if (history_index <= 0) {
            return
        }
        history_index--
        restoreHistoryEntry(history_index)
    }

    fun redo() {
        if (history_index >= rotations.size - 1) {
            return
        }
        history_index++
        restoreHistoryEntry(history_index)
    }

    fun rotateClockwise() {
        // Cycles through 0, 90, 180 and 270.
        val nextRotation = (editState.rotationDegrees + 90) % 360
        // The pan offset is turned a quarter clockwise in screen axes (y down) so the same part of
        // the image stays near the frame after rotating.
        val (offsetX, offsetY) = getRotatedOffset()
        pushHistory(nextRotation, editState.flipped, offsetX, offsetY, editState.scale)
    }

    fun flipHorizontal() {
        val (offsetX, offsetY) = getNegatedOffset()
        pushHistory(editState.rotationDegrees, !editState.flipped, offsetX, offsetY, editState.scale)
    }

    fun resetTransform() {
        // The minimum scale is computed from the layout before the reset entry is applied.
        pushHistory(0, false, 0f, 0f, computeMinScale())
    }

    fun onSizeChanged(newValue: BindSize) {
        val width = newValue.width.toFloatOrNull() ?: return
        val height = newValue.height.toFloatOrNull() ?: return
        if (width <= 0f || height <= 0f) {
            return
        }

        status_width = width
        status_height = height
        // The frame size comes first, because updateLayout reads it to clamp.
        updateSizeLabel()
        updateLayout()
    }

    fun onGesture(
        dragX: Float,
        dragY: Float,
        scaleFactor: Float,
        focusX: Float,
        focusY: Float,
    ) {
        // A pure pan changes the state directly without history; onGestureEnd records the result.
        if (scaleFactor == 1f) {
            editState.offsetX += dragX
            editState.offsetY += dragY
            updateLayout()
            return
        }

        // Offsets from the zoom math are not clamped there; the updateLayout below pulls them back
        // inside the frame.
        applyTransformDelta(dragX, dragY, scaleFactor, focusX, focusY)
        updateLayout()
    }

    fun onGestureEnd() {
        pushStateIfChanged()
    }

    fun setImageSize(width: Float?, height: Float?) {
        val (safeWidth, safeHeight) = sanitizeSize(width, height)
        imageWidth = safeWidth
        imageHeight = safeHeight
        updateSizeLabel()
        updateLayout()
    }

    // Clamps scale and offsets so the image keeps covering the crop frame
    private fun updateLayout() {
        val targetHeight = editState.heightDp.toFloatOrNull() ?: return
        val targetWidth = editState.widthDp.toFloatOrNull() ?: return
        val displayWidth = getDisplayWidth()
        val displayHeight = getDisplayHeight()
        if (status_width <= 0f ||
            status_height <= 0f ||
            targetHeight <= 0f ||
            targetWidth <= 0f ||
            displayWidth <= 0f ||
            displayHeight <= 0f
        ) {
            return
        }

        // Smallest zoom at which the image still covers the frame in both axes, with a floor of
        // 0.1. Example: a 961x961 frame over a 1000x750 image gives max(0.961, 1.281), which is
        // 1.281.
        val minScale = max(0.1f, max(targetHeight / displayWidth, targetWidth / displayHeight))
        val state = copyEditState()
        if (!scaleApplied && sourceWidth > 0f && sourceHeight > 0f) {
            state.scale = minScale
            // Entry 0 is rewritten too, so undoing back to the start does not return to scale 1.
            scales[0] = minScale
            scaleApplied = true
        }

        state.scale = clamp(state.scale, minScale, 8f)
        val scaledWidth = displayWidth * state.scale
        val scaledHeight = displayHeight * state.scale
        // Where the scaled image sits with zero offset; an offset between min and max keeps both
        // image edges outside the frame edges.
        val baseLeft = (status_width - scaledWidth) / 2f
        val baseTop = (status_height - scaledHeight) / 2f
        val frameLeft = (status_width - targetHeight) / 2f
        val frameTop = (status_height - targetWidth) / 2f
        val minOffsetX = frameLeft + targetHeight - scaledWidth - baseLeft
        val maxOffsetX = frameLeft - baseLeft
        val minOffsetY = frameTop + targetWidth - scaledHeight - baseTop
        val maxOffsetY = frameTop - baseTop

        // If the image is smaller than the frame, clamp centers the offset between the two bounds.
        state.offsetX = clamp(state.offsetX, minOffsetX, maxOffsetX)
        state.offsetY = clamp(state.offsetY, minOffsetY, maxOffsetY)
        setEditState(state)
    }

    private fun updateSizeLabel() {
        if (status_width <= 0f || status_height <= 0f) {
            return
        }

        // The output pair is stored crosswise: heightDp gets the width and widthDp gets the
        // height, and every reader of the frame follows that layout.
        val (outputWidth, outputHeight) = computeOutputSize(imageWidth, imageHeight)
        val state = copyEditState()
        state.heightDp = outputWidth.toString()
        state.widthDp = outputHeight.toString()
        setEditState(state)
    }

    private fun computeOutputSize(width: Float, height: Float): Pair<Int, Int> {
        val ratio = width / height
        val viewHeight = status_height
        val viewWidth = status_width
        // A 60-unit margin is kept on each side of the view.
        val border = 60f * 2f
        var availableHeight = max(1f, viewHeight - border)
        var availableWidth = max(1f, viewWidth - border)

        // Fits the ratio into the space left. Example: a 1080x1920 view at ratio 1 leaves
        // 960x1800, height-by-width is 960, so the result is 961x961 after the +1.
        val heightByWidth = availableWidth / ratio
        if (heightByWidth > availableHeight) {
            availableWidth = availableHeight * ratio
        } else {
            availableHeight = heightByWidth
        }

        return Pair(
            max(1, availableWidth.roundToInt() + 1),
            max(1, availableHeight.roundToInt() + 1),
        )
    }

    private fun sanitizeSize(width: Float?, height: Float?): Pair<Float, Float> {
        if (width == null || height == null) {
            return Pair(1f, 1f)
        }
        if (width.isInfinite() || width.isNaN() || height.isInfinite() || height.isNaN()) {
            return Pair(1f, 1f)
        }
        if (width <= 0f || height <= 0f) {
            return Pair(1f, 1f)
        }
        return Pair(width, height)
    }

    private fun getDisplayWidth(): Float {
        // When the source size is unknown, the view size is used, swapped for a quarter turn.
        val size = computeFittedSize() ?: return if (isQuarterTurn()) status_height else status_width
        return size.first
    }

    private fun getDisplayHeight(): Float {
        val size = computeFittedSize() ?: return if (isQuarterTurn()) status_width else status_height
        return size.second
    }

    private fun computeFittedSize(): Pair<Float, Float>? {
        if (status_width <= 0f || status_height <= 0f || sourceWidth <= 0f || sourceHeight <= 0f) {
            return null
        }

        // Fits the oriented source inside the view. Example: 4000x3000 in 1000x2000 gives scale
        // 0.25 and 1000x750, or 750x1000 on a quarter turn.
        val fitScale = min(status_width / sourceWidth, status_height / sourceHeight)
        val width = sourceWidth * fitScale
        val height = sourceHeight * fitScale
        return if (isQuarterTurn()) Pair(height, width) else Pair(width, height)
    }

    private fun computeMinScale(): Float {
        // Returns 1 whenever the frame or the display size is not yet known.
        val targetHeight = editState.heightDp.toFloatOrNull() ?: return 1f
        val targetWidth = editState.widthDp.toFloatOrNull() ?: return 1f
        if (targetHeight <= 0f || targetWidth <= 0f) {
            return 1f
        }

        val displayWidth = getDisplayWidth()
        val displayHeight = getDisplayHeight()
        if (displayWidth <= 0f || displayHeight <= 0f) {
            return 1f
        }

        return max(0.1f, max(targetHeight / displayWidth, targetWidth / displayHeight))
    }

    // Scales around the focus point so that it stays under the fingers
    private fun applyTransformDelta(
        dx: Float,
        dy: Float,
        scaleFactor: Float,
        focusX: Float,
        focusY: Float,
    ) {
        val displayWidth = getDisplayWidth()
        val displayHeight = getDisplayHeight()
        if (status_width <= 0f || status_height <= 0f || displayWidth <= 0f || displayHeight <= 0f) {
            // With no layout, drag and zoom are applied raw and only the zoom is bounded.
            editState.offsetX += dx
            editState.offsetY += dy
            editState.scale = (editState.scale * scaleFactor).coerceIn(0.1f, 8f)
            return
        }

        val oldDisplayWidth = displayWidth * editState.scale
        val oldDisplayHeight = displayHeight * editState.scale
        val oldLeft = (status_width - oldDisplayWidth) / 2f + editState.offsetX
        val oldTop = (status_height - oldDisplayHeight) / 2f + editState.offsetY
        // Focus point in unscaled display units measured from the image's left edge; the new
        // offset puts that same point back under the focus, plus the drag.
        val photoX = (focusX - oldLeft) / editState.scale
        val photoY = (focusY - oldTop) / editState.scale

        val newScale = (editState.scale * scaleFactor).coerceIn(0.1f, 8f)
        val newDisplayWidth = displayWidth * newScale
        val newDisplayHeight = displayHeight * newScale
        val newLeft = (status_width - newDisplayWidth) / 2f
        val newTop = (status_height - newDisplayHeight) / 2f

        editState.scale = newScale
        editState.offsetX = focusX - photoX * newScale - newLeft + dx
        editState.offsetY = focusY - photoY * newScale - newTop + dy
    }

    private fun getRotatedOffset(): Pair<Float, Float> {
        return Pair(-editState.offsetY, editState.offsetX)
    }

    private fun getNegatedOffset(): Pair<Float, Float> {
        // Mirroring only the x offset matches the horizontal flip.
        return Pair(-editState.offsetX, editState.offsetY)
    }

    private fun clamp(
        value: Float,
        minimum: Float,
        maximum: Float,
    ): Float {
        // Crossed bounds give their midpoint instead of an error from coerceIn.
        if (minimum > maximum) {
            return (minimum + maximum) / 2f
        }
        return value.coerceIn(minimum, maximum)
    }

    fun isQuarterTurn(): Boolean {
        // True for 90 and 270 degrees.
        return editState.rotationDegrees % 180 != 0
    }

    private fun matchesHistory(
        rotation: Int,
        flipped: Boolean,
        offsetX: Float,
        offsetY: Float,
        scale: Float,
    ): Boolean {
        // Exact float comparison, so any change from clamping counts as a new entry.
        return rotation == rotations[history_index] &&
            flipped == flips[history_index] &&
            offsetX == offsetsX[history_index] &&
            offsetY == offsetsY[history_index] &&
            scale == scales[history_index]
    }

    private fun pushStateIfChanged() {
        if (matchesHistory(
                editState.rotationDegrees,
                editState.flipped,
                editState.offsetX,
                editState.offsetY,
                editState.scale,
            )
        ) {
            return
        }

        pushHistory(
            editState.rotationDegrees,
            editState.flipped,
            editState.offsetX,
            editState.offsetY,
            editState.scale,
        )
    }

    private fun pushHistory(
        rotation: Int,
        flipped: Boolean,
        offsetX: Float,
        offsetY: Float,
        scale: Float,
    ) {
        // Drop redo entries beyond the current position
        while (rotations.lastIndex > history_index) {
            rotations.removeAt(rotations.lastIndex)
            flips.removeAt(flips.lastIndex)
            offsetsX.removeAt(offsetsX.lastIndex)
            offsetsY.removeAt(offsetsY.lastIndex)
            scales.removeAt(scales.lastIndex)
        }

        rotations.add(rotation)
        flips.add(flipped)
        offsetsX.add(offsetX)
        offsetsY.add(offsetY)
        scales.add(scale)

        history_index = rotations.size - 1
        // The new entry is shown at once, so every edit goes through the same restore and clamp
        // path.
        restoreHistoryEntry(history_index)
    }

    private fun restoreHistoryEntry(index: Int) {
        val state = copyEditState()
        state.rotationDegrees = rotations[index]
        state.flipped = flips[index]
        state.offsetX = offsetsX[index]
        state.offsetY = offsetsY[index]
        state.scale = scales[index]
        // updateLayout may clamp the restored scale and offsets; the clamped values are shown,
        // while the history entry keeps the raw ones.
        setEditState(state)
        updateLayout()

        val nextState = copyEditState()
        // canUndo marks that undo is possible and canRedo that redo is possible.
        nextState.canUndo = index > 0
        // The flags are set after the layout pass, so that pass cannot overwrite them.
        nextState.canRedo = index < rotations.size - 1
        setEditState(nextState)
    }

    private fun copyEditState(): MapSheetState =
        MapSheetState().apply {
            imagePath = editState.imagePath
            heightDp = editState.heightDp
            widthDp = editState.widthDp
            rotationDegrees = editState.rotationDegrees
            flipped = editState.flipped
            offsetX = editState.offsetX
            offsetY = editState.offsetY
            scale = editState.scale
            canUndo = editState.canUndo
            canRedo = editState.canRedo
        }

    /**
     * Writes every field into the shared instance, keeping its identity for whatever holds a
     * reference from obtainEditState.
     */
    private fun setEditState(state: MapSheetState) {
        editState.imagePath = state.imagePath
        editState.heightDp = state.heightDp
        editState.widthDp = state.widthDp
        editState.rotationDegrees = state.rotationDegrees
        editState.flipped = state.flipped
        editState.offsetX = state.offsetX
        editState.offsetY = state.offsetY
        editState.scale = state.scale
        editState.canUndo = state.canUndo
        editState.canRedo = state.canRedo
    }
}
