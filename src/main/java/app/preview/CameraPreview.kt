package app.preview

import androidx.lifecycle.LifecycleOwner
import y.z1_2

/**
 * Holds both values as given, with no behaviour of its own.
 */
class CameraPreview(
    val lifecycleOwner: LifecycleOwner,
    val surfaceProvider: z1_2.c_2
)
