/*
 * Applies zoom through PhotoCaptureFacade, then stores the returned ratio with setZoomRatio when
 * visible, otherwise with adjustZoomRatio.
 */
package app.page.view

import g9.PhotoCaptureFacade

suspend fun PhotoCaptureController.updateZoom(visible: Boolean, level: Float, controller: PhotoCaptureController) {
    val value = PhotoCaptureFacade.setZoomRatio(visible, level)
    if (visible) {
        controller.cameraState.setZoomRatio(value)
    } else {
        controller.cameraState.adjustZoomRatio(value)
    }
}
