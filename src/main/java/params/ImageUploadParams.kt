package params

/**
 * A picked image to crop on the photo edit page: the source path, what to do with the edited file's
 * path, and the crop frame's aspect ratio (null leaves the crop unconstrained).
 */
class ImageUploadParams(
    val sourcePath: String,
    val onSuccess: suspend (String) -> Unit,
    val onCancel: (suspend () -> Unit)?,
    val onSelectError: (suspend (String) -> Unit)?,
    val cropRatioWidth: Float?,
    val cropRatioHeight: Float?,
)
