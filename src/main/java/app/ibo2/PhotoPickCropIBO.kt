/*
 * Bundles a source path, optional crop ratio and suspend success, cancel and error callbacks.
 */
package app.ibo2

data class PhotoPickCropIBO(
    val sourcePath: String,
    val onSuccess: (suspend (String) -> Unit)?,
    val onCancel: (suspend () -> Unit)?,
    val onError: (suspend (String) -> Unit)?,
    val cropRatioWidth: Float?,
    val cropRatioHeight: Float?
)
