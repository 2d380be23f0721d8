/*
 * Reads image info for the front capture's path, throwing IllegalStateException when the picker
 * facade returns null.
 */
package app.page.view

import app.facade.ImagePickerFacade
import dualcamera.DualCameraCapture
import photo.pick.PhotoPickResult

suspend fun PhotoCaptureController.frontResult(capture: DualCameraCapture): PhotoPickResult =
    ImagePickerFacade.getImageInfo(
        sourcePath = capture.frontPath,
    ) ?: throw IllegalStateException("front result unavailable")
