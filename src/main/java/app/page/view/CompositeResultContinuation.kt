/*
 * Assembles the final dual-camera result from the composed image, both per-camera picks, the
 * layout settings and the rear capture's device model.
 */
package app.page.view

import app.facade.ImagePickerFacade
import app.dualcamera.DualCameraPhotoResult
import app.dualcamera.DualCameraLayoutBuilder
import dualcamera.DualCameraCapture
import media.resolver.ImageServiceProvider
import photo.pick.PhotoPickResult

suspend fun PhotoCaptureController.compositeResult(
    pendingResult: String,
    capture: DualCameraCapture,
    rear: PhotoPickResult,
    front: PhotoPickResult,
    mode: Int,
    swap: Boolean,
    scale: Float,
): DualCameraPhotoResult {
    // A missing composite aborts with IllegalStateException before any metadata is read.
    val composite = ImagePickerFacade.getImageInfo(
        sourcePath = pendingResult,
    ) ?: throw IllegalStateException("composite result unavailable")
    // Only the rear capture's metadata is read, and only its device model goes into the result.
    val metadata = ImageServiceProvider.resolver.readMetadata(capture.rearPath)
    return DualCameraLayoutBuilder.buildCollageResult(
        rearResult = rear,
        frontResult = front,
        compositeResult = composite,
        layoutType = mode,
        rearPrimary = swap,
        canvasAspectRatio = scale,
        captureDeviceModel = metadata.deviceModel,
    )
}
