/*
 * Hands a finished dual-camera result to the request's onDualSuccess callback.
 */
package app.page.view

import app.dualcamera.DualCameraPhotoResult
import app.home.map.CameraRequest

private suspend fun PhotoCaptureController.deliver(request: CameraRequest, result: DualCameraPhotoResult) {
    request.onDualSuccess(result)
}
