/*
 * Drives a camera page that takes one photo from a single camera, or a dual photo from the rear
 * and front cameras, and hands the result to the callbacks of a CameraRequest. Surface and page
 * events call tryStart, which opens the camera through PhotoCaptureFacade once the needed previews
 * exist. A generation counter is bumped on every surface change and on reset, so in-flight starts,
 * timeouts and error callbacks can tell they are stale. In concurrent dual mode, a stream timeout
 * or camera-in-use errors drop the page to a single camera that is switched between sides. A
 * capture delivers its result and closes the controller; failAndClose, onDismiss and onDestroy are
 * the other exits, and each sets the closed flag, which blocks later starts and captures.
 */
package app.page.view

import android.view.Surface
import app.bridge2.FileBridge
import app.dualcamera.DualCameraPhotoResult
import app.facade.ImagePickerFacade
import g9.PhotoCaptureFacade
import app.facade.VibratorFacade
import app.home.map.CameraRequest
import app.renratec.bind.app.AppEntry
import app.background.timer.AutoPictureCountdownTimer
import app.preview.CameraPreview
import dualcamera.DualCameraCapture
import enums.CameraMode2
import enums.CameraType
import enums.CaptureMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.pick.PhotoPickResult

class PhotoCaptureController(initialRequest: CameraRequest) {
    /**
     * Observable page state shared with the UI; every flag the preview and shutter logic reads or
     * writes lives here.
     */
    val cameraState = VideoLayoutState(initialRequest)
    private var request: CameraRequest? = null
    private var rearPreview: CameraPreview? = null
    private var frontPreview: CameraPreview? = null
    /**
     * With Main.immediate, a launch from the main thread runs at once up to its first suspension.
     * The SupervisorJob keeps one failed child from cancelling the rest, and onDestroy cancels
     * this scope as its last step.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds the sides (true = rear, false = front) that reported camera-in-use. A size of 2 means
     * both sides are blocked.
     */
    private val cameraErrors = mutableSetOf<Boolean>()
    private var loadStarted = false
    private var closed = false
    private var startInProgress = false
    private var restartPending = false
    /**
     * Incremented by onPreviewReady, onPreviewDestroyed and resetCapture. A coroutine that
     * captured an older value treats its work as outdated.
     */
    private var generation = 0L
    private var pageVisible = true
    private var deviceRotation: Int = 0
    private var aspectRatio = 0.75f
    private var streamTimeoutJob: Job? = null
    private var cameraInUseJob: Job? = null
    /**
     * Set to the generation that a concurrent-to-single fallback is running for, and null
     * otherwise, so only one fallback runs at a time.
     */
    private var fallbackGeneration: Long? = null

    val isRearCamera: Boolean get() = cameraState.isBackCamera
    /**
     * Tells whether a preview event for the given side concerns the camera in use. In dual layouts
     * every side counts. In single-facing mode only the facing side counts: with FRONT facing,
     * isRear=false yields true and isRear=true yields false.
     */
    fun resolveRearFlag(isRear: Boolean): Boolean {
        return if (!cameraState.isNotDual) {
            true
        }else if (cameraState.cameraFacing == CameraType.FRONT) {
            !isRear
        } else {
            isRear
        }
    }

    fun load(request: CameraRequest) {
        // Only the first load call takes effect. Later calls keep the first request.
        if (loadStarted) return
        loadStarted = true
        this.request = request
        scope.launch {
            tryStart()
        }
    }

    /**
     * Snapshots rotation and the main side, marks the page as recording, and cancels timers before
     * the capture coroutine starts. This way no fallback or countdown fires in the middle of a
     * capture.
     */
    fun onCapture() {
        if(!isCaptureAllowed()) return
        // 横向拍摄（ROTATION_90、ROTATION_270）使用 4:3，否则 3:4
        aspectRatio = if (deviceRotation != Surface.ROTATION_90 && deviceRotation != Surface.ROTATION_270) 0.75f else 1.3333334f
        PhotoCaptureFacade.setTargetRotation(deviceRotation)
        // Records which side the result is for, so getPreviewAlpha keeps that preview shown while
        // isRecording is true.
        cameraState.pendingResult = isRearCamera
        cameraState.isRecording = true
        cancelPendingJobs()
        stopAutoCountdown()
        scope.launch {
            if (cameraState.isNotDual) captureSingle() else captureDual()
        }
    }

    fun onDismiss() {
        // closed is set before any work, so repeated dismissals and a later capture or start are
        // ignored.
        if (closed) return
        closed = true
        cancelPendingJobs()
        stopAutoCountdown()
        // The request is read before the launch because the coroutine clears it afterwards.
        // notifyDismiss runs first, while request is still set, so onDismiss gets the id.
        val activeRequest = request
        notifyDismiss()
        scope.launch {
            PhotoCaptureFacade.releaseCamera()
            activeRequest?.onCancel?.invoke()
            request = null
        }
    }

    // 错误码 2 表示相机被占用；两个相机都被占用时退回单摄
    fun onConcurrentCameraErrorChanged(startGeneration: Long, useRear: Boolean, errorCode: Int?) {
        // Events from an earlier start, or any event after leaving concurrent mode, are dropped.
        // The generation is the one captured when startPreview was called.
        if (startGeneration != generation || cameraState.switchMode != CameraMode2.CONCURRENT) return
        if (errorCode == 2) {
            // Once both previews are visible, a late in-use error is ignored.
            if (isPreviewReady()) return
            cameraErrors.add(useRear)
            // Both sides blocked: fallback runs at once. One side blocked: a 250 ms confirmation
            // is armed, and the other side's error or recovery can arrive before it fires.
            if (cameraErrors.size >= 2) {
                cancelPendingJobs()
                scope.launch {
                    fallbackFromConcurrentPreview(startGeneration, "bothCamerasInUse")
                }
            } else {
                startCameraInUseConfirmation(startGeneration)
            }
            return
        }
        // Any other code, including null, counts as that side recovering. The confirmation is
        // cancelled only when no side is still reporting an error.
        cameraErrors.remove(useRear)
        if (cameraErrors.isEmpty()) cancelCameraInUseJob()
    }
    fun onDestroy() {
        cancelPendingJobs()
        stopAutoCountdown()
        cameraState.isCameraReady = false
        scope.launch {
            val activeRequest = request
            // closed is still false only if no other exit ran, so the dismiss and cancel callbacks
            // are sent only in that case.
            val cancelled = !closed
            if (cancelled) {
                closed = true
                notifyDismiss()
            }
            PhotoCaptureFacade.releaseCamera()
            if (cancelled && activeRequest != null) {
                activeRequest.onCancel?.invoke()
            }
            request = null
            // Cancels this scope from inside its own coroutine after the camera is released.
            // Launches made after this point do not run.
            scope.cancel()
        }
    }

    fun setDeviceRotation(rotation: Int) {
        // Rotation is frozen while isRecording is true, so onCapture's aspect choice and
        // setTargetRotation match the orientation used during composition.
        if (cameraState.isRecording) return
        // ROTATION_180 is always rejected, and no rotation can change during a capture.
        if (rotation == Surface.ROTATION_180) return
        deviceRotation = rotation
        cameraState.orientation = rotation
    }

    fun onRearZoom(z: Float) {
        applyZoom(false, z)
    }

    fun onPageHide() {
        pageVisible = false
        // resetCapture bumps the generation, so a start still in progress releases the camera
        // instead of marking it ready.
        resetCapture()
    }

    /**
     * tryStart returns at once unless previews exist and the camera is not already ready.
     */
    fun onPageShow() {
        pageVisible = true
        scope.launch {
            tryStart()
        }
    }

    fun onPreviewDestroyed(isRear: Boolean) {
        // The bump makes any start, timeout or error callback begun with this surface stale.
        generation++
        if (isRear) {
            rearPreview = null
            cameraState.isRearVisible = false
        } else {
            frontPreview = null
            cameraState.isFrontVisible = false
        }
        // The camera is torn down only when the lost surface is one the current layout uses.
        if (resolveRearFlag(isRear)) {
            resetCapture()
        }
    }

    fun onPreviewReady(preview: CameraPreview, isRear: Boolean) {
        // A new surface invalidates any start that used the old one. tryStart either starts now or
        // marks a restart if a start is running.
        generation++
        if (isRear) {
            rearPreview = preview
        } else {
            frontPreview = preview
        }
        scope.launch {
            tryStart()
        }
    }

    fun onPreviewVisibilityChanged(isRear:Boolean,visible: Boolean) {
        if(isRear)              cameraState.isRearVisible = visible
        else                    cameraState.isFrontVisible = visible
        // Both previews becoming visible proves the streams work, so the pending timeout or in-use
        // confirmation is no longer needed.
        if (visible) {
            if (isPreviewReady()) {
                cancelPendingJobs()
                cameraErrors.clear()
            }
            startAutoCountdownIfReady()
        }
    }

    fun onFrontZoom(z: Float) {
        applyZoom(true, z)
    }
    /**
     * Ignored in single-facing mode. In concurrent mode only the main side flips, which sets
     * rearFirst and pendingResult for the next capture. In switching mode the open camera must
     * also be reopened on the other side.
     */
    fun onSwitchCamera() {
        if (cameraState.isNotDual) return
        if (!isCaptureAllowed()) return
        toggleRear()
        if (cameraState.switchMode == CameraMode2.SINGLE_SWITCHING) {
            switchFallbackPreview()
        }
    }
    // 快门闪烁效果
    private suspend fun playShutterFlash(rearVisible: Boolean, frontVisible: Boolean) {
        cameraState.isRearFlashing = rearVisible
        cameraState.isFrontFlashing = frontVisible
        // Both flash flags stay set for 80 ms before they are cleared.
        delay(80)
        cameraState.isRearFlashing = false
        cameraState.isFrontFlashing = false
    }
    /**
     * Returns 1 or 0 only. During a capture, the side awaiting the result stays shown, as does any
     * side still marked visible. Otherwise both sides show in concurrent or single-facing mode; in
     * switching mode only the selected side shows.
     */
    fun getPreviewAlpha(isRear: Boolean): Float {
        val visible = if (cameraState.isRecording) {
            cameraState.pendingResult == isRear || if (isRear) cameraState.isRearVisible else cameraState.isFrontVisible
        } else {
            cameraState.switchMode == CameraMode2.CONCURRENT || cameraState.isNotDual || cameraState.isBackCamera == isRear
        }
        return if (visible) 1f else 0f
    }

    private fun isCaptureAllowed(): Boolean {
        // Requires a started camera, visible previews, no capture in progress, and an open
        // controller. onCapture, onSwitchCamera and applyZoom all depend on this.
        return cameraState.isCameraReady && isPreviewReady() && !cameraState.isRecording && !closed
    }

    private fun startCameraInUseConfirmation(startGeneration: Long) {
        cancelCameraInUseJob()
        // The confirmation runs in cameraInUseJob; cancelForReason therefore does not cancel that
        // job when fallback starts from it.
        cameraInUseJob = scope.launch {
            delay(250L)
            fallbackFromConcurrentPreview(startGeneration, "cameraInUseConfirmation")
        }
    }

    private fun startStreamTimeout() {
        cancelPendingJobs()
        // The timeout is armed only in concurrent mode and only while the previews are not yet
        // both visible. Other modes need no fallback.
        if (cameraState.switchMode == CameraMode2.CONCURRENT) {
            if (!isPreviewReady()) {
                val startGeneration = generation
                streamTimeoutJob = scope.launch {
                    // The previews get 1.5 s to show; the generation check drops the timeout if a
                    // preview changed first.
                    delay(1500L)
                    if(generation == startGeneration){
                        fallbackFromConcurrentPreview(startGeneration, "streamTimeout")
                    }
                }
            }
        }
    }

    /**
     * Reads rear and front photos, composes them into one layout on Default, builds the composite
     * result on IO, releases the camera, then delivers the result. Any failure goes to
     * failAndClose, and temporary files are deleted unless the result was handed off.
     */
    private suspend fun captureDual() {
        var composedPath = ""
        var delivered = false
        var capture: DualCameraCapture? = null
        try {
            val activeRequest = request
            // startCapture receives the flash callback, so the flash runs on the sides the facade
            // reports as visible.
            val dualCapture = PhotoCaptureFacade.startCapture { rearVisible, frontVisible ->
                playShutterFlash(rearVisible, frontVisible)
            }
            capture = dualCapture
            cameraState.rearAspectRatio = dualCapture.rearPreviewAspectRatio
            cameraState.frontAspectRatio = dualCapture.frontPreviewAspectRatio
            // Orientation, main side and ratio are read once before the suspensions, so the layout
            // and composite match the state at the moment of the shutter press.
            val orientation = cameraState.orientation
            val rearFirst = isRearCamera
            val ratio = aspectRatio
            val rearPhoto = withContext(Dispatchers.IO) {
                rearResult(dualCapture)
            }
            val frontPhoto = withContext(Dispatchers.IO) {
                frontResult(dualCapture)
            }
            // The main photo is the one from the side chosen as main, as used by
            // captureDualLayout.
            val mainPhoto = if (rearFirst) rearPhoto else frontPhoto
            composedPath = withContext(Dispatchers.Default) {
                captureDualLayout(dualCapture, orientation, rearFirst, mainPhoto, ratio)
            }
            if (composedPath.isEmpty()) {
                throw IllegalStateException("compose output unavailable")
            }
            val photo = withContext(Dispatchers.IO) {
                compositeResult(composedPath, dualCapture, rearPhoto, frontPhoto, orientation, rearFirst, ratio)
            }
            // The camera is released before delivery, so it is free when the callback runs.
            PhotoCaptureFacade.releaseCamera()
            delivered = dispatchDualResult(activeRequest, photo)
            if (!delivered) {
                throw IllegalStateException("dual capture callback unavailable")
            }
            closed = true
            notifyDismiss()
            request = null
        } catch (e: Throwable) {
            failAndClose()
        } finally {
            // 未交付结果时删除临时文件
            if (!delivered) {
                val paths = mutableListOf(composedPath)
                capture?.let {
                    paths.add(it.rearPath)
                    paths.add(it.frontPath)
                }
                paths.filter { it.isNotEmpty() }.forEach { FileBridge.deleteIfPresent(it) }
            }
            // After a successful or failed close, isRecording stays true, so the page accepts no
            // further capture.
            if (!closed) cameraState.isRecording = false
        }
    }

    /**
     * Takes one photo, flashes the active side, reads its image info, and delivers it. Delivery
     * happens before closing and releasing the camera. On failure, a file that was already written
     * is deleted.
     */
    private suspend fun captureSingle() {
        var path = ""
        try {
            val activeRequest = request
            // A null path becomes an empty string. getImageInfo then fails to return a result, and
            // the capture goes to failAndClose.
            path = PhotoCaptureFacade.captureSingle() ?: ""
            playShutterFlash(isRearCamera, !isRearCamera)
            val photo = ImagePickerFacade.getImageInfo(path)
                ?: throw IllegalStateException("photo result unavailable")
            if (!dispatchSingleResult(activeRequest, photo)) {
                throw IllegalStateException("single capture callback unavailable")
            }
            closed = true
            notifyDismiss()
            request = null
            PhotoCaptureFacade.releaseCamera()
        } catch (e: Throwable) {
            if (path.isNotEmpty()) FileBridge.deleteIfPresent(path)
            failAndClose()
        } finally {
            if (!closed) cameraState.isRecording = false
            // Cleared whatever the outcome, so getPreviewAlpha stops showing a side for a capture
            // that has ended.
            cameraState.pendingResult = null
        }
    }

    private suspend fun failAndClose() {
        // Runs at most once per controller: a second failure, or a failure after another exit,
        // does nothing.
        if (closed) return
        closed = true
        cancelPendingJobs()
        stopAutoCountdown()
        // Marking the camera not ready stops tryStart's retry and isCaptureAllowed before the
        // camera is released.
        cameraState.isCameraReady = false
        val activeRequest = request
        notifyDismiss()
        PhotoCaptureFacade.releaseCamera()
        // The request is captured before notifyDismiss and before request is cleared, so the
        // error still reaches the caller.
        activeRequest?.onTakeError?.invoke("global_toast_requestFailed")
        request = null
    }

    // 双摄预览不可用时退回单摄切换模式
    private suspend fun fallbackFromConcurrentPreview(generation: Long, reason: String) {
        // Only one fallback may run at a time. A stale generation, a mode that is no longer
        // concurrent, or previews that came up in the meantime also cancel the switch.
        if (fallbackGeneration != null) return
        if (generation != this.generation) return
        if (cameraState.switchMode != CameraMode2.CONCURRENT || isPreviewReady()) return
        fallbackGeneration = generation
        // Cancels the other pending job, but not the job this code may be running in, so the
        // fallback is not cancelled partway.
        cancelForReason(reason)
        // The single camera keeps the current main side.
        val useFront = !isRearCamera
        val preview = if (useFront) frontPreview else rearPreview
        // If the surface for that side is gone there is nothing to open. The guard is cleared so a
        // later attempt can run.
        if (preview == null) {
            fallbackGeneration = null
            return
        }
        // The page shows not-ready and hides both previews until the single camera reports frames
        // again through onPreviewVisibilityChanged.
        cameraState.isCameraReady = false
        cameraState.isRearVisible = false
        cameraState.isFrontVisible = false
        try {
            val previewAspectRatio = PhotoCaptureFacade.startSingle(preview, useFront)
            // The page may have changed while startSingle suspended. In that case the single camera
            // just opened is released and the mode is left unchanged.
            if (generation != this.generation || !pageVisible || closed) {
                PhotoCaptureFacade.releaseCamera()
                return
            }
            cameraState.switchMode = CameraMode2.SINGLE_SWITCHING
            cameraState.switchSequence = CaptureMode.SEQUENTIAL
            cameraState.canvasAspectRatio = previewAspectRatio
            if (useFront) {
                cameraState.frontAspectRatio = previewAspectRatio
            } else {
                cameraState.rearAspectRatio = previewAspectRatio
            }
            // Reapplies the stored zoom for the side now open, since a newly opened camera does
            // not carry it over.
            applySavedZoom()
            cameraState.isCameraReady = true
            startAutoCountdownIfReady()
        } catch (e: Throwable) {
            failAndClose()
        } finally {
            // This also runs after the early return above. The guard is cleared only if it still
            // belongs to this fallback's generation.
            val current = fallbackGeneration
            if (current == generation) fallbackGeneration = null
        }
    }
    /**
     * Reopens the single camera on the newly selected side. Previews stay hidden and capture stays
     * blocked until it reports an aspect ratio and visibility returns.
     */
    private fun switchFallbackPreview() {
        cameraState.isCameraReady = false
        cameraState.isRearVisible = false
        cameraState.isFrontVisible = false
        scope.launch {
            try {
                // isRearCamera was already toggled by onSwitchCamera, so this opens the side the
                // user just chose.
                val previewAspectRatio = PhotoCaptureFacade.switchPreview(isRearCamera)
                if (isRearCamera) {
                    cameraState.rearAspectRatio = previewAspectRatio
                } else {
                    cameraState.frontAspectRatio = previewAspectRatio
                }
                applySavedZoom()
                cameraState.isCameraReady = true
            } catch (e: Throwable) {
                failAndClose()
            }
        }
    }

    private fun notifyDismiss() {
        request?.requestId.let {
            if (it != null) {
                request?.onDismiss?.invoke(it)
            } else null
        }
    }

    private fun toggleRear() {
        cameraState.isBackCamera = !cameraState.isBackCamera
    }

    /**
     * Pushes both stored zoom ratios in concurrent mode, or only the active side's otherwise, and
     * stores the ratio the facade reports as applied.
     */
    private suspend fun applySavedZoom(){
        if (cameraState.switchMode == CameraMode2.CONCURRENT) {
            cameraState.rearZoomRatio = PhotoCaptureFacade.setZoomRatio(true, cameraState.rearZoomRatio)
            cameraState.frontZoomRatio = PhotoCaptureFacade.setZoomRatio(false, cameraState.frontZoomRatio)
            return
        }
        if (isRearCamera) {
            cameraState.rearZoomRatio = PhotoCaptureFacade.setZoomRatio(true, cameraState.rearZoomRatio)
            return
        }
        cameraState.frontZoomRatio = PhotoCaptureFacade.setZoomRatio(false, cameraState.frontZoomRatio)
    }

    private fun applyZoom(isRear: Boolean, f: Float) {
        // A factor of exactly 1 is a no-op. Zoom is also blocked whenever a capture could not
        // start.
        if (f == 1f || !isCaptureAllowed()) return
        // In switching mode only the open camera can zoom; a gesture on the hidden side is
        // dropped.
        if (cameraState.switchMode == CameraMode2.SINGLE_SWITCHING && isRear != isRearCamera) return
        val base = if (isRear) cameraState.rearZoomRatio else cameraState.frontZoomRatio
        // The factor is relative to the stored ratio and clamped to 1..4, e.g. base 2.0 × 1.5 =
        // 3.0, and base 3.0 × 2 = 6.0 becomes 4.0.
        val target = (base * f).coerceIn(1f, 4f)
        scope.launch {
            val applied = PhotoCaptureFacade.setZoomRatio(isRear, target)
            // The facade's applied value replaces the request, so the next gesture builds on the
            // real ratio.
            if (isRear) cameraState.rearZoomRatio = applied else cameraState.frontZoomRatio = applied
        }
    }

    /**
     * Checks only that the needed surfaces exist. isPreviewReady below checks that they are
     * visible.
     */
    private fun hasActivePreview(): Boolean {
        return if (!cameraState.isNotDual) {
            rearPreview != null && frontPreview != null
        } else {
            if (cameraState.cameraFacing == CameraType.FRONT) frontPreview != null else rearPreview != null
        }
    }

    private fun isPreviewReady(): Boolean {
        return if (cameraState.isNotDual) {
            if (cameraState.cameraFacing == CameraType.FRONT) cameraState.isFrontVisible else cameraState.isRearVisible
        } else if (cameraState.switchMode == CameraMode2.CONCURRENT) {
            cameraState.isRearVisible && cameraState.isFrontVisible
        } else {
            if (cameraState.isBackCamera) cameraState.isRearVisible else cameraState.isFrontVisible
        }
    }

    private fun startAutoCountdownIfReady() {
        val running = AutoPictureCountdownTimer.isRunning()
        val ready = isPreviewReady()
        // Needs countdown enabled, no timer already running, a started camera, and a visible
        // preview. A countdown started this way cannot fire before the camera can capture.
        if (!cameraState.isCountdownEnabled() || running || !cameraState.isCameraReady || !ready)
            return
        // onFinish calls onCapture, which rechecks isCaptureAllowed, so a countdown that ends
        // after the page closes takes no photo.
        AutoPictureCountdownTimer.startCountdown(
            seconds = cameraState.countdownSeconds,
            onTick = { seconds ->
                cameraState.countdownRemaining = seconds
                VibratorFacade.vibrateClick()
            },
            onFinish = {
                cameraState.countdownRemaining = 0
                onCapture()
            }
        )

        // The timer is configured first and started only after the initial click.
        VibratorFacade.vibrateClick()
        AutoPictureCountdownTimer.start()
    }

    private fun stopAutoCountdown() {
        AutoPictureCountdownTimer.stop()
    }

    private fun resetCapture() {
        // The bump makes an in-flight tryStart release the camera instead of marking it ready.
        generation++
        cancelPendingJobs()
        cameraErrors.clear()
        stopAutoCountdown()
        cameraState.isCameraReady = false
        cameraState.isRearVisible = false
        cameraState.isFrontVisible = false
        scope.launch {
            PhotoCaptureFacade.releaseCamera()
        }
    }

    /**
     * Opens the camera once the surfaces exist and the page is visible, open and not yet ready. A
     * call that arrives during a start sets restartPending and returns; the finally block then
     * tries again.
     */
    private suspend fun tryStart() {
        val previewsReady = hasActivePreview()
        // restartPending is set before the other checks, so a request is queued even if the
        // running start is about to fail.
        if (startInProgress) {
            restartPending = true
            return
        }
        if (!pageVisible || closed || cameraState.isCameraReady || !previewsReady) return
        val startGeneration = generation
        startInProgress = true
        try {
            if (cameraState.isNotDual) {
                val useFront = cameraState.cameraFacing == CameraType.FRONT
                val preview = (if (useFront) frontPreview else rearPreview) ?: return
                val previewAspectRatio = PhotoCaptureFacade.startSingle(preview, useFront)
                cameraState.canvasAspectRatio = previewAspectRatio
                if (useFront) {
                    cameraState.frontAspectRatio = previewAspectRatio
                } else {
                    cameraState.rearAspectRatio = previewAspectRatio
                }
            } else {
                // In dual layouts, visibility flags and stale errors are reset, so the new streams
                // must report visibility again before the timeout is cleared.
                cancelPendingJobs()
                cameraErrors.clear()
                cameraState.isRearVisible = false
                cameraState.isFrontVisible = false
                val rear = rearPreview ?: return
                val front = frontPreview ?: return
                val started = PhotoCaptureFacade.startPreview(rear, front, isRearCamera) { useRear, errorCode ->
                    scope.launch {
                        onConcurrentCameraErrorChanged(startGeneration, useRear, errorCode)
                    }
                }
                cameraState.switchMode = started.previewMode
                cameraState.switchSequence = started.captureMode
                cameraState.canvasAspectRatio = started.canvasAspectRatio
                cameraState.rearAspectRatio = started.rearPreviewAspectRatio
                cameraState.frontAspectRatio = started.frontPreviewAspectRatio
            }
            // The start counts only if no surface changed, the page is still visible and open, and
            // the surfaces still exist. Otherwise the camera just opened is released and a retry
            // is queued.
            if (startGeneration == generation && pageVisible && !closed && hasActivePreview()) {
                cameraState.isCameraReady = true
                applySavedZoom()
                startStreamTimeout()
                startAutoCountdownIfReady()
            } else {
                cameraState.isCameraReady = false
                restartPending = true
                PhotoCaptureFacade.releaseCamera()
            }
        } catch (e: Throwable) {
            // A failure after the generation changed is blamed on the surface change and retried.
            // Only a failure for the current generation closes the page.
            if (startGeneration != generation && !closed) {
                cameraState.isCameraReady = false
                restartPending = true
                PhotoCaptureFacade.releaseCamera()
            } else {
                failAndClose()
            }
        } finally {
            // 启动过程中有新的启动请求时，结束后再试一次
            startInProgress = false
            val restart = restartPending
            restartPending = false
            // The retry runs only if it can succeed in principle. It recurses once per queued
            // request.
            if (restart && pageVisible && !closed && !cameraState.isCameraReady && hasActivePreview()) {
                tryStart()
            }
        }
    }

    private fun cancelCameraInUseJob() {
        cameraInUseJob?.cancel()
        cameraInUseJob = null
    }

    private fun cancelPendingJobs() {
        streamTimeoutJob?.cancel()
        streamTimeoutJob = null
        cancelCameraInUseJob()
    }

    /**
     * A fallback started from one of the two jobs only clears that job's field. Cancelling it
     * would cancel the coroutine running the fallback; the other job is still cancelled.
     */
    private fun cancelForReason(reason: String) {
        when (reason) {
            "streamTimeout" -> {
                streamTimeoutJob = null
                cameraInUseJob?.cancel()
                cameraInUseJob = null
            }
            "cameraInUseConfirmation" -> {
                cameraInUseJob = null
                streamTimeoutJob?.cancel()
                streamTimeoutJob = null
            }
            else -> {
                cancelPendingJobs()
            }
        }
    }

    private fun dispatchDualResult(activeRequest: CameraRequest?, result: DualCameraPhotoResult): Boolean {
        // Returns false only when no request exists. The callback runs in AppEntry.scope, outside
        // this controller's scope, which onDestroy cancels.
        if (activeRequest == null) return false
        val deliver: suspend () -> Unit = {
            activeRequest.onDualSuccess?.invoke(result)
        }
        AppEntry.scope.launch {
            deliver()
        }
        return true
    }

    private fun dispatchSingleResult(activeRequest: CameraRequest?, result: PhotoPickResult): Boolean {
        // Returns false when the request or its single-photo callback is missing, which
        // captureSingle treats as a failure.
        val callback = activeRequest?.onSingleSuccess ?: return false
        AppEntry.scope.launch {
            callback(result)
        }
        return true
    }

    companion object
}
