// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle), which Maven
// Central does not serve. A plain device with two cameras: a rear lens (frames orange-red) and a
// front lens (frames blue), which may also run together. A bind attaches the use cases to the
// selected lens (a single bind or a concurrent one, one lens per config); unbindAll detaches them all.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Color
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ConcurrentCamera
import androidx.camera.core.LensCamera
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val cameras = listOf(
        LensCamera(CameraSelector.LENS_FACING_BACK, Color.rgb(200, 80, 40)),
        LensCamera(CameraSelector.LENS_FACING_FRONT, Color.rgb(40, 90, 210)),
    )
    private val bound = mutableListOf<UseCase>()

    val availableCameraInfos: List<CameraInfo> = cameras

    val availableConcurrentCameraInfos: List<List<CameraInfo>> = listOf(cameras)

    fun hasCamera(cameraSelector: CameraSelector): Boolean = find(cameraSelector) != null

    fun unbindAll() {
        bound.forEach { it.bind(null) }
        bound.clear()
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera =
        attach(cameraSelector, useCases.toList())

    fun bindToLifecycle(singleCameraConfigs: List<ConcurrentCamera.SingleCameraConfig>): ConcurrentCamera =
        ConcurrentCamera(singleCameraConfigs.map { attach(it.cameraSelector, it.useCaseGroup.useCases) })

    private fun find(selector: CameraSelector): LensCamera? =
        cameras.firstOrNull { selector.lensFacing == null || it.lensFacing == selector.lensFacing }

    private fun attach(selector: CameraSelector, useCases: List<UseCase>): LensCamera {
        val camera = find(selector)
            ?: throw IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case")
        useCases.forEach { it.bind(camera) }
        bound += useCases
        return camera
    }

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
