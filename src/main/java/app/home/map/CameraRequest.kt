/*
 * Carries a camera type, countdown and callbacks for each capture outcome.
 */
package app.home.map

import app.dualcamera.DualCameraPhotoResult
import enums.CameraType
import java.util.UUID
import photo.pick.PhotoPickResult

class CameraRequest(
    val cameraType: CameraType,
    val countdownSeconds: Int,
    val onSingleSuccess: suspend (PhotoPickResult) -> Unit,
    val onDualSuccess: suspend (DualCameraPhotoResult) -> Unit,
    val onCancel: (suspend () -> Unit)?,
    val onTakeError: suspend (String) -> Unit,
    val onDismiss: (String) -> Unit
) {
    /**
     * Fresh random UUID per instance, so otherwise identical requests get distinct ids.
     */
    val requestId: String = UUID.randomUUID().toString()
}
