package g9

import app.renratec.bind.store.state.DuetPhotoLayoutContent
import app.dualcamera2.DualCamera
import dualcamera.DualCameraCapture
import dualcamera.DualCameraStart
import j9.CameraPreview

/**
 * Thin pass-through to DualCamera; every call forwards its arguments unchanged and returns the
 * delegate's result as is.
 */
object PhotoCaptureFacade {

    suspend fun startCapture(
        onPhotoCaptured: suspend (Boolean, Boolean) -> Unit
    ): DualCameraCapture? {
        return DualCamera.capture(onPhotoCaptured)
    }

    suspend fun getCapturedPath(): String? {
        return DualCamera.captureSingle()
    }

    fun composeLayout(
        sourcePath: String,
        capturedPath: String,
        layout: DuetPhotoLayoutContent
    ): String {
        return DualCamera.composeLayout(sourcePath, capturedPath, layout)
    }

    suspend fun releaseCamera() {
        DualCamera.release()
    }

    /**
     * The returned ratio is whatever DualCamera reports, which may differ from the requested
     * zoomRatio.
     */
    suspend fun setZoomRatio(useRear: Boolean, zoomRatio: Float): Float {
        return DualCamera.setZoomRatio(useRear, zoomRatio)
    }

    suspend fun startPreview(
        rearPreview: CameraPreview,
        frontPreview: CameraPreview,
        useRearPrimary: Boolean,
        onCameraErrorChanged: (Boolean, Int) -> Unit
    ): DualCameraStart {
        return DualCamera.start(rearPreview, frontPreview, useRearPrimary, onCameraErrorChanged)
    }

    /**
     * Despite the name, this starts a single-camera session via startSingle; useFront selects the
     * lens and the returned Float comes straight from that call.
     */
    suspend fun updateZoom(
        preview: CameraPreview?,
        useFront: Boolean
    ): Float {
        return DualCamera.startSingle(preview, useFront)
    }

    suspend fun getMaxZoom(useRear: Boolean): Float {
        return DualCamera.getMaxZoom(useRear)
    }

    fun setOrientation(orientation: Int) {
        DualCamera.setOrientation(orientation)
    }
}
