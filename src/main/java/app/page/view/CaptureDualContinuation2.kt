package app.page.view

import app.dualcamera.DualCameraLayoutBuilder
import g9.PhotoCaptureFacade
import dualcamera.DualCameraCapture
import photo.pick.PhotoPickResult

/**
 * Composes the rear and front captures into one layout and returns its path, sized from the picked
 * image's width and height.
 */
suspend fun PhotoCaptureController.captureDualLayout(
    capture: DualCameraCapture,
    mode: Int,
    swap: Boolean,
    pick: PhotoPickResult,
    scale: Float,
): String =
    PhotoCaptureFacade.composeLayout(
        rearPath = capture.rearPath,
        frontPath = capture.frontPath,
        layoutConfig = DualCameraLayoutBuilder.buildDuetLayout(
            duetMode = mode,
            swapped = swap,
            canvasWidth = pick.width,
            canvasHeight = pick.height,
            aspectRatio = scale,
        ),
    )
