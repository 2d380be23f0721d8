/*
 * Confirms a concurrent-camera error after 250 ms and, if it still stands, resumes the fallback
 * preview.
 */
package app.page.view

import enums.CameraMode2
import kotlinx.coroutines.delay

suspend fun PhotoCaptureController.confirmConcurrentError(generation: Long, controller: PhotoCaptureController) {
    delay(250L)
    // A newer generation, a hidden or closed controller, a transition, another mode, a ready
    // preview or no errors all cancel.
    if (generation != controller.generation || !controller.isVisible ||
        controller.isClosed ||
        controller.cameraState.isTransitioning ||
        controller.cameraState.cameraMode != CameraMode2.CONCURRENT ||
        controller.checkPreviewReady() ||
        controller.cameraErrors.isEmpty()
    ) {
        return
    }
    controller.resumeFallbackFromConcurrentPreview(generation, "cameraInUseConfirmation")
}
