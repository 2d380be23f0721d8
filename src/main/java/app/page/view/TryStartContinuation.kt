/*
 * Yields once to let other coroutines run, then passes generation, visibility and flash mode to
 * resumeOnConcurrentCameraErrorChanged.
 */
package app.page.view

import kotlinx.coroutines.yield

suspend fun PhotoCaptureController.tryStartResult(generation: Long, visible: Boolean, flashMode: Int?) {
    yield()
    resumeOnConcurrentCameraErrorChanged(
        generation = generation,
        visible = visible,
        flashMode = flashMode,
    )
}
