/*
 * Stops the preview by releasing the camera through PhotoCaptureFacade.
 */
package app.page.view

import g9.PhotoCaptureFacade

suspend fun PhotoCaptureController.stopPreview() {
    PhotoCaptureFacade.releaseCamera()
}
