// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle), which Maven
// Central does not serve. This machine has no camera: the provider lists none, finds none and
// refuses every bind, as CameraX does on a device without cameras.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ConcurrentCamera
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    val availableCameraInfos: List<CameraInfo> = emptyList()

    val availableConcurrentCameraInfos: List<List<CameraInfo>> = emptyList()

    fun hasCamera(cameraSelector: CameraSelector): Boolean = availableCameraInfos.isNotEmpty()

    fun unbindAll() {}

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera =
        throw IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case")

    fun bindToLifecycle(singleCameraConfigs: List<ConcurrentCamera.SingleCameraConfig>): ConcurrentCamera =
        throw UnsupportedOperationException("Concurrent camera is not supported on the device")

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> {
            val future = ResolvableFuture.create<ProcessCameraProvider>()
            future.set(instance)
            return future
        }
    }
}
