/*
 * Reads image info for the rear capture's path, throwing IllegalStateException when the picker
 * facade returns null.
 */
package app.page.view

import app.facade.ImagePickerFacade
import dualcamera.DualCameraCapture
import photo.pick.PhotoPickResult

suspend fun PhotoCaptureController.rearResult(capture: DualCameraCapture): PhotoPickResult =
    ImagePickerFacade.getImageInfo(
        sourcePath = capture.rearPath,
    ) ?: throw IllegalStateException("rear result unavailable")
