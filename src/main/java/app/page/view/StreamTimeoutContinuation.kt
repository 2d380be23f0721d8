/*
 * Gives the concurrent preview 1.5 s to become ready, else resumes the fallback preview.
 */
package app.page.view

import enums.CameraMode2
import kotlinx.coroutines.delay

private suspend fun PhotoCaptureController.streamTimeout(generation: Long, controller: PhotoCaptureController) {
    delay(1500L)
    // Unlike the error confirmation, this check goes ahead even when no camera errors are
    // recorded.
    if (generation != controller.generation || !controller.isVisible ||
        controller.isClosed ||
        controller.cameraState.isTransitioning ||
        controller.cameraState.cameraMode != CameraMode2.CONCURRENT ||
        controller.checkPreviewReady()
    ) return
    controller.resumeFallbackFromConcurrentPreview(generation, "streamTimeout")
}
