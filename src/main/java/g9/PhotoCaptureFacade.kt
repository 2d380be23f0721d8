/*
 * Forwards each camera operation (dual and single preview start, preview switching, zoom,
 * rotation, capture, layout composition and release) unchanged to DualCameraExchangeImpl and hands
 * back its results as they are. The object keeps no state and adds no ordering checks, so callers
 * reach the shared camera session only through DualCameraExchangeImpl. Most entry points are
 * suspend functions.
 */
package g9

import app.renratec.bind.store.state.DuetPhotoLayoutContent
import app.dualcamera2.DualCameraExchangeImpl
import dualcamera.DualCameraCapture
import dualcamera.DualCameraStart
import app.preview.CameraPreview

object PhotoCaptureFacade {

    suspend fun startCapture(
        onPhotoCaptured: suspend (Boolean, Boolean) -> Unit
    ): DualCameraCapture {
        // The onPhotoCaptured callback is passed through untouched, and the returned
        // DualCameraCapture is whatever the callee produces.
        return DualCameraExchangeImpl.capture(onPhotoCaptured)
    }

    suspend fun captureSingle(): String? {
        return DualCameraExchangeImpl.captureSingle()
    }

    /**
     * Unlike the capture and preview calls, this is not a suspend function, so it runs
     * synchronously on the caller's thread.
     */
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
     * Starts a single-camera session; useFront selects the lens and the returned Float comes
     * straight from that call.
     */
    suspend fun startSingle(
        preview: CameraPreview,
        useFront: Boolean
    ): Float {
        return DualCameraExchangeImpl.startSingle(preview, useFront)
    }

    suspend fun switchPreview(useRear: Boolean): Float {
        return DualCameraExchangeImpl.switchPreview(useRear)
    }

    /**
     * Not suspend either; the orientation value is forwarded as given, with no range check here.
     */
    fun setTargetRotation(orientation: Int) {
        DualCameraExchangeImpl.setTargetRotation(orientation)
    }
}
