/*
 * Builds a duet layout sized from the pick's width and height and hands it, with both capture
 * paths, to PhotoCaptureFacade, returning the composed result string.
 */
package app.page.view

import app.dualcamera.DualCameraLayoutBuilder
import g9.PhotoCaptureFacade
import dualcamera.DualCameraCapture
import photo.pick.PhotoPickResult

suspend fun PhotoCaptureController.captureDualLayout(
    capture: DualCameraCapture,
    mode: Int,
    swap: Boolean,
    pick: PhotoPickResult,
    scale: Float,
): String =
    PhotoCaptureFacade.composeLayout(
        sourcePath = capture.rearPath,
        capturedPath = capture.frontPath,
        layout = DualCameraLayoutBuilder.buildDuetLayout(
            layoutType = mode,
            rearPrimary = swap,
            primaryWidth = pick.width,
            primaryHeight = pick.height,
            canvasAspectRatio = scale,
        ),
    )
