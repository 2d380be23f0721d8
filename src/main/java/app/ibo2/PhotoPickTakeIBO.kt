/*
 * Configures a photo capture: crop flag, optional camera type, and suspend callbacks for result,
 * cancel, capture and crop errors.
 */
package app.ibo2

import enums.CameraType
import photo.pick.PhotoPickResult

data class PhotoPickTakeIBO(
    val enableCrop: Boolean,
    val cameraType: CameraType?,
    val onSuccess: (suspend (PhotoPickResult) -> Unit)?,
    val onCancel: (suspend () -> Unit)?,
    val onTakeError: (suspend (String) -> Unit)?,
    val onCropError: (suspend (String) -> Unit)?
)
