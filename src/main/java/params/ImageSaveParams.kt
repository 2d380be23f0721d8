package params

import enums.CameraType
import photo.pick.PhotoPickResult

/**
 * A photo to take with the system camera: whether to crop it, the preferred camera (null for the
 * default one) and the outcome callbacks.
 */
class ImageSaveParams(
    val enableCrop: Boolean,
    val cameraType: CameraType?,
    val onSuccess: (suspend (PhotoPickResult) -> Unit)?,
    val onCancel: (suspend () -> Unit)?,
    val onTakeError: (suspend (String) -> Unit)?,
    val onCropError: (suspend (String) -> Unit)?,
)
