/*
 * Bundles the preview mode, capture mode, and the canvas, rear and front preview aspect ratios.
 */
package dualcamera

import enums.CameraMode2
import enums.CaptureMode

data class DualCameraStart(
    val previewMode: CameraMode2,
    val captureMode: CaptureMode,
    val canvasAspectRatio: Float,
    val rearPreviewAspectRatio: Float,
    val frontPreviewAspectRatio: Float,
)
