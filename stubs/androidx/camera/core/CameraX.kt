// Stand-in for CameraX core (androidx.camera:camera-core), which Maven Central does not serve.
// A camera is a device: this machine has none, so no camera is ever found or bound and every
// capture ends in onError. Only the members the app calls are here.
package androidx.camera.core

import androidx.lifecycle.LiveData
import java.io.File
import java.util.concurrent.Executor

interface ZoomState {
    val zoomRatio: Float
    val maxZoomRatio: Float
    val minZoomRatio: Float
}

class CameraState(val error: StateError?) {
    class StateError(val code: Int)
}

interface CameraInfo {
    val lensFacing: Int
    val cameraSelector: CameraSelector
    val zoomState: LiveData<ZoomState>
    val cameraState: LiveData<CameraState>
}

interface CameraControl {
    fun setZoomRatio(ratio: Float): com.google.common.util.concurrent.ListenableFuture<Void?>
}

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

class CameraSelector private constructor(val lensFacing: Int?) {
    class Builder {
        private var lensFacing: Int? = null
        fun requireLensFacing(lensFacing: Int): Builder = apply { this.lensFacing = lensFacing }
        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}

open class UseCase

class Preview private constructor() : UseCase() {
    var surfaceProvider: SurfaceProvider? = null
        private set

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: Any)
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(var targetRotation: Int) : UseCase() {
    class Metadata {
        var isReversedHorizontal: Boolean = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata): Builder = apply { this.metadata = metadata }
            fun build(): OutputFileOptions = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: android.net.Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        private var targetRotation = 0
        fun setCaptureMode(captureMode: Int): Builder = this
        fun setJpegQuality(jpegQuality: Int): Builder = this
        fun setFlashMode(flashMode: Int): Builder = this
        fun setTargetRotation(rotation: Int): Builder = apply { targetRotation = rotation }
        fun build(): ImageCapture = ImageCapture(targetRotation)
    }

    /** No camera is bound on this machine, so the capture fails as a closed camera. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "no camera on this device", null))
        }
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val FLASH_MODE_OFF = 2
        const val ERROR_CAMERA_CLOSED = 3
    }
}

class UseCaseGroup private constructor(val useCases: List<UseCase>) {
    class Builder {
        private val useCases = mutableListOf<UseCase>()
        fun addUseCase(useCase: UseCase): Builder = apply { useCases.add(useCase) }
        fun build(): UseCaseGroup = UseCaseGroup(useCases.toList())
    }
}

class ConcurrentCamera(val cameras: List<Camera>) {
    class SingleCameraConfig(
        val cameraSelector: CameraSelector,
        val useCaseGroup: UseCaseGroup,
        val lifecycleOwner: androidx.lifecycle.LifecycleOwner
    )
}

