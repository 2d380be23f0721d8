/*
 * Releases the camera, invokes the request's onCancel callback if there is one, then clears the
 * controller's capture request.
 */
package app.page.view

import g9.PhotoCaptureFacade
import app.home.map.CameraRequest

suspend fun PhotoCaptureController.onClose(request: CameraRequest?, controller: PhotoCaptureController) {
    PhotoCaptureFacade.releaseCamera()
    request?.onCancel?.invoke()
    controller.setCaptureRequest(null)
}
