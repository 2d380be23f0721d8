/*
 * Pairs a lifecycle owner with a preview surface provider.
 */
package app.preview

import androidx.lifecycle.LifecycleOwner
import androidx.camera.core.Preview

class CameraPreview(
    val lifecycleOwner: LifecycleOwner,
    val surfaceProvider: Preview.SurfaceProvider
)
