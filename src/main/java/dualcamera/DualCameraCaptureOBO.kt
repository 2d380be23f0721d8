/*
 * Holds rear and front capture paths with each preview's aspect ratio.
 */
package dualcamera

data class DualCameraCapture(
    val rearPath: String,
    val frontPath: String,
    val rearPreviewAspectRatio: Float,
    val frontPreviewAspectRatio: Float,
)
