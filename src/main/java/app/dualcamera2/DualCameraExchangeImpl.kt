/*
 * Shows and captures photos from the rear and front cameras through CameraX, and merges two photos
 * into one layout image. When the device offers a concurrent back-plus-front combination, both
 * lenses are bound together and shot in parallel. Otherwise only one lens is bound at a time and
 * the object rebinds between shots. One singleton holds the provider, the previews, the bound
 * cameras, the capture use cases, the error observers and the mode, so `start` or `startSingle`
 * must run before any capture. `composeLayout` decodes two files at reduced size, draws them into
 * panels and writes a JPEG to the cache, and `release` unbinds everything and clears the
 * references.
 */
package app.dualcamera2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ConcurrentCamera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.renratec.bind.app.AppEntry
import app.renratec.bind.store.state.DuetPhotoLayoutContent
import app.bridge2.ImageBridge
import dualcamera.DualCameraCapture
import dualcamera.DualCameraStart
import app.preview.CameraPreview
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import enums.CameraMode2
import enums.CaptureMode
import enums.LayoutType
import enums.PrimaryPosition

internal object DualCameraExchangeImpl {
    /**
     * Runs the listener on the provider future in `awaitCameraProvider`, so the cached provider is
     * assigned on the main thread.
     */
    private val mainExecutor = ContextCompat.getMainExecutor(AppEntry.getInstance())
    /**
     * Receives the `takePicture` callbacks, so the file check in `saveCapture` decodes headers off
     * the main thread.
     */
    private val backgroundExecutor = Dispatchers.IO.asExecutor()

    /**
     * Cached by the first `awaitCameraProvider` call and cleared only by `release`; every later
     * bind reuses it.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var rearPreview: CameraPreview? = null
    private var frontPreview: CameraPreview? = null
    private var rearCamera: Camera? = null
    private var frontCamera: Camera? = null
    /**
     * Set for both lenses by `bindCameras`, or for one lens by `bindSingleCamera`, which nulls the
     * other; `saveCapture` throws when the chosen one is null.
     */
    private var rearImageCapture: ImageCapture? = null
    private var frontImageCapture: ImageCapture? = null
    /**
     * Every error observer is recorded here so that `removeCameraObservers` can detach it before
     * each rebind and on release; otherwise observers of unbound cameras would keep reporting
     * errors.
     */
    private val cameraObservers = mutableListOf<Pair<CameraInfo, Observer<CameraState>>>()
    /**
     * Read by `createImageCapture` for each new use case; `setTargetRotation` also pushes it to
     * the use cases already bound.
     */
    private var targetRotation = 0
    /**
     * Chooses the file prefix and lens for `captureSingle`, the shot order in sequential capture,
     * and mirroring: only front shots are mirrored.
     */
    private var useRearPrimary = true
    /**
     * Becomes SIMULTANEOUS only after a successful concurrent bind, and selects the branch taken
     * in `capture`.
     */
    private var captureMode = CaptureMode.SEQUENTIAL

    /**
     * Tries concurrent binding first and falls back to binding only the primary lens.
     * `bindSingleCamera` takes a front flag, which is why the rear choice is negated. Both
     * branches return 0.75f in the last two slots; the fallback's third value comes from
     * `bindSingleCamera`, which always returns 0.75f.
     */
    suspend fun start(
        rearPreview: CameraPreview,
        frontPreview: CameraPreview,
        useRearPrimary: Boolean,
        onCameraErrorChanged: (rearCamera: Boolean, errorCode: Int?) -> Unit
    ): DualCameraStart {
        DualCameraExchangeImpl.rearPreview = rearPreview
        DualCameraExchangeImpl.frontPreview = frontPreview
        DualCameraExchangeImpl.useRearPrimary = useRearPrimary
        val provider = awaitCameraProvider()
        if (bindCameras(provider, rearPreview, frontPreview, onCameraErrorChanged)) {
            captureMode = CaptureMode.SIMULTANEOUS
            return DualCameraStart(CameraMode2.CONCURRENT, captureMode, 0.75f, 0.75f, 0.75f)
        }
        captureMode = CaptureMode.SEQUENTIAL
        val useRear = DualCameraExchangeImpl.useRearPrimary
        val primaryPreview = if (useRear) rearPreview else frontPreview
        val zoomRatio = bindSingleCamera(provider, primaryPreview, !useRear)
        return DualCameraStart(CameraMode2.SINGLE_SWITCHING, captureMode, zoomRatio, 0.75f, 0.75f)
    }

    /**
     * Only the slot for the chosen lens is filled, so a later `switchPreview` to the other lens
     * throws unless that slot was set before.
     */
    suspend fun startSingle(preview: CameraPreview, useFront: Boolean): Float {
        if (useFront) {
            frontPreview = preview
        } else {
            rearPreview = preview
        }
        captureMode = CaptureMode.SEQUENTIAL
        useRearPrimary = !useFront
        val provider = awaitCameraProvider()
        return bindSingleCamera(provider, preview, useFront)
    }

    /**
     * Rebinds the chosen lens onto its stored preview and makes it primary; throws when no preview
     * is stored, for example after `release`.
     */
    suspend fun switchPreview(useRear: Boolean): Float {
        useRearPrimary = useRear
        val preview = (if (useRear) rearPreview else frontPreview)
            ?: throw IllegalStateException("preview unavailable")
        val provider = awaitCameraProvider()
        return bindSingleCamera(provider, preview, !useRear)
    }

    /**
     * Both paths are reserved before shooting, but the files appear only when CameraX writes them.
     * On any failure, including cancellation, both paths are deleted and the error is rethrown, so
     * a caller never receives only half of the pair.
     */
    suspend fun capture(
        onPhotoCaptured: suspend (rearReady: Boolean, frontReady: Boolean) -> Unit
    ): DualCameraCapture {
        val rearPath = createPhotoFile("rear")
        val frontPath = createPhotoFile("front")
        try {
            if (captureMode == CaptureMode.SIMULTANEOUS) {
                captureConcurrent(rearPath, frontPath)
                onPhotoCaptured(true, true)
            } else {
                captureSequential(rearPath, frontPath, onPhotoCaptured)
            }
            return DualCameraCapture(rearPath, frontPath, 0.75f, 0.75f)
        } catch (throwable: Throwable) {
            File(rearPath).delete()
            File(frontPath).delete()
            throw throwable
        }
    }

    /**
     * Shoots with the use case of the current primary lens only; on failure the partial file is
     * removed before rethrowing.
     */
    suspend fun captureSingle(): String {
        val primaryPath = createPhotoFile(if (useRearPrimary) "rear" else "front")
        try {
            val useCase = if (useRearPrimary) rearImageCapture else frontImageCapture
            saveCapture(useCase, primaryPath, mirrorHorizontal = !useRearPrimary)
        } catch (throwable: Throwable) {
            File(primaryPath).delete()
            throw throwable
        }
        return primaryPath
    }

    /**
     * Canvas sizes of zero or below fall back to 1080. `primaryPosition` decides which photo
     * becomes the first panel: top, left, or full background. Returns an empty string when either
     * panel fails to decode or the JPEG write fails. For example, at 1080x1920 with TOP_BOTTOM,
     * the first panel covers y 0–960 and the second covers 960–1920.
     */
    fun composeLayout(
        sourcePath: String,
        capturedPath: String,
        layout: DuetPhotoLayoutContent
    ): String {
        val width = layout.canvasWidth.takeIf { it > 0 } ?: 1080
        val height = layout.canvasHeight.takeIf { it > 0 } ?: 1080
        val sourceFirst = layout.primaryPosition == PrimaryPosition.SOURCE.value
        val firstPath = if (sourceFirst) sourcePath else capturedPath
        val secondPath = if (sourceFirst) capturedPath else sourcePath
        val resultPath = createResultFile()
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // `&&` short-circuits, so when the first panel fails the second file is never decoded.
        val drawn = drawPanel(canvas, firstPath, true, layout, width, height, paint) &&
            drawPanel(canvas, secondPath, false, layout, width, height, paint)
        if (!drawn) {
            output.recycle()
            return ""
        }
        // `compress` reports failure as false; exceptions from opening or writing the stream are
        // folded into the same false.
        val saved = try {
            FileOutputStream(resultPath).use { stream ->
                output.compress(Bitmap.CompressFormat.JPEG, 92, stream)
            }
        } catch (_: Throwable) {
            false
        }
        output.recycle()
        if (!saved) {
            File(resultPath).delete()
            return ""
        }
        return resultPath
    }

    /**
     * Scales by the larger ratio so the bitmap covers the whole rect, centres it and clips the
     * overflow. For example, a 1000x500 bitmap in a 300x300 rect gets scale max(0.3, 0.6) = 0.6,
     * giving 600x300, so 150 px is cut from each side.
     */
    fun drawCenterCrop(canvas: Canvas, bitmap: Bitmap, rect: RectF, paint: Paint) {
        val scale = maxOf(rect.width() / bitmap.width, rect.height() / bitmap.height)
        val drawWidth = bitmap.width * scale
        val drawHeight = bitmap.height * scale
        val left = rect.centerX() - drawWidth / 2f
        val top = rect.centerY() - drawHeight / 2f
        val drawRect = RectF(
            left,
            top,
            drawWidth + left,
            drawHeight + top
        )
        // `restoreToCount` undoes only this clip, leaving any clip set by the caller (the rounded
        // path in `drawPanel`) in force.
        val saved = canvas.save()
        canvas.clipRect(rect)
        canvas.drawBitmap(bitmap, null, drawRect, paint)
        canvas.restoreToCount(saved)
    }

    /**
     * Fills the rounded rect in black with a shadow of blur 4*scale, offset downward by 4*scale,
     * at alpha 51 of 255. The black fill is then covered by the photo drawn on the same rect, so
     * only the shadow stays visible.
     */
    fun drawShadow(canvas: Canvas, rect: RectF, radius: Float, scale: Float) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.setShadowLayer(4f * scale, 0f, 4f * scale, Color.argb(51, 0, 0, 0))
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.clearShadowLayer()
    }

    /**
     * Insets the rect by half the stroke so the 1*scale white line lies fully inside the panel.
     * The radius shrinks by the same amount, floored at 0, so the line follows the clipped corner.
     */
    fun drawBorder(canvas: Canvas, rect: RectF, radius: Float, scale: Float) {
        val strokeWidth = 1f * scale
        val borderRect = RectF(rect)
        borderRect.inset(strokeWidth / 2f, strokeWidth / 2f)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        val radiusValue = (radius - strokeWidth / 2f).coerceAtLeast(0f)
        canvas.drawRoundRect(borderRect, radiusValue, radiusValue, paint)
    }

    /**
     * Takes effect on the use cases bound now and on any created by later binds.
     */
    fun setTargetRotation(rotation: Int) {
        targetRotation = rotation
        rearImageCapture?.targetRotation = rotation
        frontImageCapture?.targetRotation = rotation
    }

    /**
     * Clamps the request to [1, min(camera maximum, 4)]. With no camera or no zoom state, the
     * maximum is taken as 4 and nothing is applied. For example, 6 on a camera with maximum 10
     * gives 4, and 0.5 gives 1. Returns the clamped value without waiting for the control's
     * future.
     */
    suspend fun setZoomRatio(useRear: Boolean, zoomRatio: Float): Float {
        val camera = if (useRear) rearCamera else frontCamera
        val cameraRange = camera?.cameraInfo?.zoomState?.value?.maxZoomRatio ?: 4f
        val maxRatio = min(cameraRange, 4f)
        val appliedRatio = zoomRatio.coerceIn(1f, maxRatio)
        camera?.cameraControl?.setZoomRatio(appliedRatio)
        return appliedRatio
    }

    /**
     * Observers are removed before the references are dropped, and the provider is unbound. Mode,
     * primary lens and rotation are kept; captures throw until the next start.
     */
    suspend fun release() {
        removeCameraObservers()
        cameraProvider?.unbindAll()
        cameraProvider = null
        rearPreview = null
        frontPreview = null
        rearCamera = null
        frontCamera = null
        rearImageCapture = null
        frontImageCapture = null
    }

    /**
     * Returns the cached provider when present. Otherwise it wraps the `getInstance` future,
     * caches the result on success and passes its failure on. Cancelling the coroutine cancels the
     * future.
     */
    private suspend fun awaitCameraProvider(): ProcessCameraProvider {
        cameraProvider?.let { return it }
        return suspendCancellableCoroutine { continuation ->
            val future = ProcessCameraProvider.getInstance(AppEntry.getInstance())
            future.addListener(
                {
                    try {
                        val provider = future.get()
                        cameraProvider = provider
                        continuation.resume(provider)
                    } catch (throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                },
                mainExecutor
            )
            continuation.invokeOnCancellation { future.cancel(true) }
        }
    }

    /**
     * Both requests run in parallel inside `coroutineScope`. If one fails, the scope cancels the
     * other, whose callback then deletes any file saved late.
     */
    private suspend fun captureConcurrent(rearPath: String, frontPath: String) {
        coroutineScope {
            val rearCapture = async { saveCapture(rearImageCapture, rearPath, mirrorHorizontal = false) }
            val frontCapture = async { saveCapture(frontImageCapture, frontPath, mirrorHorizontal = true) }
            rearCapture.await()
            frontCapture.await()
        }
    }

    /**
     * Shoots the primary lens, reports it, rebinds to the other lens, waits, then shoots and
     * reports that lens. Each callback flags exactly one side. Because `switchPreview` changes
     * `useRearPrimary`, the secondary lens stays bound and primary after this returns.
     */
    private suspend fun captureSequential(
        rearPath: String,
        frontPath: String,
        onPhotoCaptured: suspend (rearReady: Boolean, frontReady: Boolean) -> Unit
    ) {
        val primaryPath = if (useRearPrimary) rearPath else frontPath
        val secondaryPath = if (useRearPrimary) frontPath else rearPath
        val primaryCapture = if (useRearPrimary) rearImageCapture else frontImageCapture
        saveCapture(primaryCapture, primaryPath, mirrorHorizontal = !useRearPrimary)
        onPhotoCaptured(useRearPrimary, !useRearPrimary)
        // Computed before `switchPreview` flips `useRearPrimary`; the later lines must not read
        // the field again.
        val secondaryUseRear = !useRearPrimary
        switchPreview(secondaryUseRear)
        // Fixed 450 ms pause between rebinding and the second shot; the rebind returns without
        // waiting for the new camera to stream.
        delay(450)
        val secondaryCapture = if (secondaryUseRear) rearImageCapture else frontImageCapture
        saveCapture(secondaryCapture, secondaryPath, mirrorHorizontal = !secondaryUseRear)
        onPhotoCaptured(secondaryUseRear, !secondaryUseRear)
    }

    /**
     * A null use case fails at once. The saved JPEG is marked mirrored when requested. A file
     * saved after cancellation is deleted here. One that fails the header check is left for the
     * caller's cleanup.
     */
    private suspend fun saveCapture(
        imageCapture: ImageCapture?,
        path: String,
        mirrorHorizontal: Boolean
    ) {
        val capture = imageCapture ?: throw IllegalStateException("capture unavailable")
        return suspendCancellableCoroutine { continuation ->
            val metadata = ImageCapture.Metadata()
            metadata.isReversedHorizontal = mirrorHorizontal
            val outputOptions = ImageCapture.OutputFileOptions.Builder(File(path))
                .setMetadata(metadata)
                .build()
            capture.takePicture(
                outputOptions,
                backgroundExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        // The coroutine may already be cancelled, for instance by the sibling shot
                        // in concurrent mode, so the late file is removed instead of resuming.
                        if (!continuation.isActive) {
                            File(path).delete()
                            return
                        }
                        if (!isValidImageFile(path)) {
                            continuation.resumeWithException(IllegalStateException("captured image unavailable"))
                            return
                        }
                        continuation.resume(Unit)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(exception)
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns false without touching the bindings when no combination holds both a back and a
     * front lens. Otherwise it unbinds everything and binds one preview-plus-capture group per
     * lens, each under its own lifecycle owner. Any exception unbinds all and returns false, so
     * `start` falls back to single mode.
     */
    private fun bindCameras(
        provider: ProcessCameraProvider,
        rearPreview: CameraPreview,
        frontPreview: CameraPreview,
        onCameraErrorChanged: (rearCamera: Boolean, errorCode: Int?) -> Unit
    ): Boolean {
        // A concurrent combination is usable only if it contains both a back and a front lens.
        val combos = provider.availableConcurrentCameraInfos
        val combo = combos.firstOrNull { cameras ->
            cameras.any { it.lensFacing == CameraSelector.LENS_FACING_BACK } &&
                cameras.any { it.lensFacing == CameraSelector.LENS_FACING_FRONT }
        } ?: return false
        return try {
            removeCameraObservers()
            val rearCameraInfo = combo.first { it.lensFacing == CameraSelector.LENS_FACING_BACK }
            val frontCameraInfo = combo.first { it.lensFacing == CameraSelector.LENS_FACING_FRONT }
            provider.unbindAll()
            val rearSelector = rearCameraInfo.getCameraSelector2()
            val frontSelector = frontCameraInfo.getCameraSelector2()
            val rearPreviewUseCase = Preview.Builder().build()
            val frontPreviewUseCase = Preview.Builder().build()
            val rearCaptureUseCase = createImageCapture()
            val frontCaptureUseCase = createImageCapture()
            rearPreviewUseCase.setSurfaceProvider(rearPreview.surfaceProvider)
            frontPreviewUseCase.setSurfaceProvider(frontPreview.surfaceProvider)
            val rearGroup = UseCaseGroup.Builder()
                .addUseCase(rearPreviewUseCase)
                .addUseCase(rearCaptureUseCase)
                .build()
            val frontGroup = UseCaseGroup.Builder()
                .addUseCase(frontPreviewUseCase)
                .addUseCase(frontCaptureUseCase)
                .build()
            val configs = listOf(
                ConcurrentCamera.SingleCameraConfig(
                    rearSelector,
                    rearGroup,
                    rearPreview.lifecycleOwner
                ),
                ConcurrentCamera.SingleCameraConfig(
                    frontSelector,
                    frontGroup,
                    frontPreview.lifecycleOwner
                )
            )
            val concurrentCamera = provider.bindToLifecycle(configs)
            // Stored only after `bindToLifecycle` succeeds, so a failed bind never leaves stale
            // use cases behind.
            rearImageCapture = rearCaptureUseCase
            frontImageCapture = frontCaptureUseCase
            // Cameras are found by lens facing rather than list position, so the order returned by
            // the bind does not matter.
            rearCamera = concurrentCamera.cameras.firstOrNull {
                it.cameraInfo.lensFacing == CameraSelector.LENS_FACING_BACK
            }
            frontCamera = concurrentCamera.cameras.firstOrNull {
                it.cameraInfo.lensFacing == CameraSelector.LENS_FACING_FRONT
            }
            rearCamera?.let { observeCameraError(it, rearPreview.lifecycleOwner) {
                errorCode -> onCameraErrorChanged(true, errorCode)
            } }
            frontCamera?.let { observeCameraError(it, frontPreview.lifecycleOwner) {
                errorCode -> onCameraErrorChanged(false, errorCode)
            } }
            true
        } catch (_: Throwable) {
            provider.unbindAll()
            false
        }
    }

    /**
     * Detaches the observers and ends any concurrent session before binding one lens. Throws when
     * the device lacks that lens. The other lens's camera and use case are nulled, so shooting it
     * fails fast until it is bound again. No error observer is attached in this mode, and the
     * return value is always 0.75f.
     */
    private fun bindSingleCamera(
        provider: ProcessCameraProvider,
        preview: CameraPreview,
        useFront: Boolean
    ): Float {
        removeCameraObservers()
        provider.unbindAll()
        val lensFacing = if (useFront) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
        val selector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        if (!provider.hasCamera(selector)) {
            throw IllegalStateException("camera unavailable")
        }
        val previewUseCase = Preview.Builder().build()
        val captureUseCase = createImageCapture()
        previewUseCase.setSurfaceProvider(preview.surfaceProvider)
        val camera = provider.bindToLifecycle(
            preview.lifecycleOwner,
            selector,
            previewUseCase,
            captureUseCase
        )
        if (useFront) {
            frontImageCapture = captureUseCase
            frontCamera = camera
            rearImageCapture = null
            rearCamera = null
        } else {
            rearImageCapture = captureUseCase
            rearCamera = camera
            frontImageCapture = null
            frontCamera = null
        }
        return 0.75f
    }

    private fun CameraInfo.getCameraSelector2(): CameraSelector {
        return cameraSelector
    }

    /**
     * Favours quality over latency, with JPEG quality 92, flash off and the current
     * `targetRotation`.
     */
    private fun createImageCapture(): ImageCapture {
        return ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setJpegQuality(92)
            .setFlashMode(ImageCapture.FLASH_MODE_OFF)
            .setTargetRotation(targetRotation)
            .build()
    }

    private fun removeCameraObservers() {
        cameraObservers.forEach { (cameraInfo, observer) ->
            cameraInfo.cameraState.removeObserver(observer)
        }
        cameraObservers.clear()
    }

    /**
     * Each state change reports the error code, or null when the state has no error. The observer
     * follows the owner's lifecycle and is also recorded so it can be removed manually.
     */
    private fun observeCameraError(
        camera: Camera,
        owner: LifecycleOwner,
        onErrorChanged: (errorCode: Int?) -> Unit
    ) {
        val cameraInfo = camera.cameraInfo
        val observer = Observer<CameraState> { state ->
            onErrorChanged(state.error?.code)
        }
        cameraObservers.add(cameraInfo to observer)
        cameraInfo.cameraState.observe(owner, observer)
    }

    /**
     * Creates the cache directory if needed but not the file; the name combines the prefix and the
     * current millisecond.
     */
    private fun createPhotoFile(prefix: String): String {
        val directory = File(AppEntry.getInstance().cacheDir, "dual_camera_photo")
        directory.mkdirs()
        return File(directory, "${prefix}_${System.currentTimeMillis()}.jpg").absolutePath
    }

    private fun createResultFile(): String {
        val directory = File(AppEntry.getInstance().cacheDir, "dual_camera_photo")
        directory.mkdirs()
        return File(directory, "result_${System.currentTimeMillis()}.jpg").absolutePath
    }

    /**
     * TOP_BOTTOM splits the height and LEFT_RIGHT splits the width. Otherwise the first panel
     * fills the canvas and the second uses the picture-in-picture fractions, defaulting to
     * x=y=0.58 and size 0.36. For example, on a 1080-wide canvas the inset spans x 626.4 to
     * 1015.2. A decode failure returns false.
     */
    private fun drawPanel(
        canvas: Canvas,
        sourcePath: String,
        first: Boolean,
        layout: DuetPhotoLayoutContent,
        width: Int,
        height: Int,
        paint: Paint
    ): Boolean {
        val rect = when {
            layout.type == LayoutType.TOP_BOTTOM.value -> {
                val half = height / 2f
                if (first) RectF(0f, 0f, width.toFloat(), half) else RectF(0f, half, width.toFloat(), height.toFloat())
            }

            layout.type == LayoutType.LEFT_RIGHT.value -> {
                val half = width / 2f
                if (first) RectF(0f, 0f, half, height.toFloat()) else RectF(half, 0f, width.toFloat(), height.toFloat())
            }

            first -> RectF(0f, 0f, width.toFloat(), height.toFloat())

            else -> {
                val picInPic = layout.pictureInPictureRect
                RectF(
                    ((picInPic?.x) ?: 0.58).toFloat() * width,
                    ((picInPic?.y) ?: 0.58).toFloat() * height,
                    (((picInPic?.x) ?: 0.58) + ((picInPic?.width) ?: 0.36)).toFloat() * width,
                    (((picInPic?.y) ?: 0.58) + ((picInPic?.height) ?: 0.36)).toFloat() * height
                )
            }
        }
        val bitmap = decodeScaledBitmap(
            sourcePath,
            rect.width().toInt().coerceAtLeast(1),
            rect.height().toInt().coerceAtLeast(1)
        ) ?: return false
        // Only the second picture-in-picture panel is rounded. With a 388.8 px wide rect, scale is
        // 3.6, radius 57.6, shadow blur 14.4 and border 3.6. Other layout types also place their
        // second panel in the inset rect, but draw it square.
        if (!first && layout.type == LayoutType.PICTURE_IN_PICTURE.value) {
            val scale = rect.width() / 108f
            val radius = 16f * scale
            drawShadow(canvas, rect, radius, scale)
            val path = Path()
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            // The save and restore keep the rounded clip from affecting the border and later
            // drawing.
            canvas.save()
            canvas.clipPath(path)
            drawCenterCrop(canvas, bitmap, rect, paint)
            canvas.restore()
            drawBorder(canvas, rect, radius, scale)
        } else {
            drawCenterCrop(canvas, bitmap, rect, paint)
        }
        bitmap.recycle()
        return true
    }

    /**
     * Gets dimensions from `ImageBridge` and returns null for missing or non-positive sizes. The
     * scale is the larger ratio, so the decoded image still covers the panel, capped at 1 so it is
     * never enlarged. For example, a 4000x3000 source for 1080x960 gives max(0.27, 0.32) = 0.32,
     * decoding to 1280x960.
     */
    private fun decodeScaledBitmap(path: String, targetWidth: Int, targetHeight: Int): Bitmap? {
        val size = ImageBridge.getImageSize(path) ?: return null
        val sourceWidth = size.first
        val sourceHeight = size.second
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return null
        }
        val scale = min(
            1f,
            max(targetWidth / sourceWidth.toFloat(), targetHeight / sourceHeight.toFloat())
        )
        val sampledWidth = (sourceWidth * scale).roundToInt().coerceAtLeast(1)
        val sampledHeight = (sourceHeight * scale).roundToInt().coerceAtLeast(1)
        return try {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(File(path))) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                decoder.setTargetSize(sampledWidth, sampledHeight)
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Decodes only the header, so no pixels are allocated. A missing or non-image file leaves the
     * bounds non-positive and yields false.
     */
    private fun isValidImageFile(path: String): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options.outWidth > 0 && options.outHeight > 0
    }
}
