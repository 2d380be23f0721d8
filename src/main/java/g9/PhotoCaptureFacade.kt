package g9

import app.renratec.bind.store.state.DuetPhotoLayoutContent
import app.dualcamera2.DualCameraExchangeImpl
import dualcamera.DualCameraCapture
import dualcamera.DualCameraStart
import app.preview.CameraPreview

/**
 * Thin pass-through to DualCamera; every call forwards its arguments unchanged and returns the
 * delegate's result as is.
 */
object PhotoCaptureFacade {

    suspend fun startCapture(
        onPhotoCaptured: suspend (Boolean, Boolean) -> Unit
    ): DualCameraCapture {
        return DualCameraExchangeImpl.capture(onPhotoCaptured)
    }

    suspend fun getCapturedPath(): String? {
        return DualCameraExchangeImpl.captureSingle()
    }

    fun composeLayout(
        sourcePath: String,
        capturedPath: String,
        layout: DuetPhotoLayoutContent
    ): String {
        return DualCameraExchangeImpl.composeLayout(sourcePath, capturedPath, layout)
    }

    suspend fun releaseCamera() {
        DualCameraExchangeImpl.release()
    }

    /**
     * The returned ratio is whatever DualCamera reports, which may differ from the requested
     * zoomRatio.
     */
    suspend fun setZoomRatio(useRear: Boolean, zoomRatio: Float): Float {
        return DualCameraExchangeImpl.setZoomRatio(useRear, zoomRatio)
    }

    suspend fun startPreview(
        rearPreview: CameraPreview,
        frontPreview: CameraPreview,
        useRearPrimary: Boolean,
        onCameraErrorChanged: (Boolean, Int?) -> Unit
    ): DualCameraStart {
        return DualCameraExchangeImpl.start(rearPreview, frontPreview, useRearPrimary, onCameraErrorChanged)
    }

    /**
     * Despite the name, this starts a single-camera session via startSingle; useFront selects the
     * lens and the returned Float comes straight from that call.
     */
    suspend fun updateZoom(
        preview: CameraPreview,
        useFront: Boolean
    ): Float {
        return DualCameraExchangeImpl.startSingle(preview, useFront)
    }

    suspend fun getMaxZoom(useRear: Boolean): Float {
        return DualCameraExchangeImpl.switchPreview(useRear)
    }

    fun setOrientation(orientation: Int) {
        DualCameraExchangeImpl.setTargetRotation(orientation)
    }
}
