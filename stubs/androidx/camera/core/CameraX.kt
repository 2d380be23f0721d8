// Stand-in for CameraX core (androidx.camera:camera-core), which Maven Central does not serve.
// A camera is a device, so this is a plain one: a rear and a front lens (LensCamera), each open with
// no error and a zoom from 1 to 4. A bound Preview asks its surface provider for a surface (the
// preview view shows a plain solid frame); a bound ImageCapture's takePicture writes a solid-colour
// JPEG (orange-red for the rear lens, blue for the front) of the lens's output size (640x480), turned with the
// target rotation, at the set JPEG quality, to the given file and reports it saved. Only the members
// the app calls are here.
package androidx.camera.core

import android.graphics.Bitmap
import android.net.Uri
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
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

/** One lens of the stand-in device: its own info, control and state. */
internal class LensCamera(override val lensFacing: Int, val colour: Int) : Camera, CameraInfo, CameraControl {
    override val cameraInfo: CameraInfo get() = this
    override val cameraControl: CameraControl get() = this
    override val cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
    override val zoomState = MutableLiveData<ZoomState>(Zoom(1f))
    override val cameraState: LiveData<CameraState> = MutableLiveData(CameraState(null))

    private class Zoom(override val zoomRatio: Float) : ZoomState {
        override val maxZoomRatio = 4f
        override val minZoomRatio = 1f
    }

    override fun setZoomRatio(ratio: Float): com.google.common.util.concurrent.ListenableFuture<Void?> {
        val future = ResolvableFuture.create<Void?>()
        if (ratio < 1f || ratio > 4f) {
            future.setException(IllegalArgumentException("zoom ratio $ratio is out of range"))
        } else {
            zoomState.postValue(Zoom(ratio))
            future.set(null)
        }
        return future
    }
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

open class UseCase {
    internal var camera: LensCamera? = null

    internal open fun bind(camera: LensCamera?) {
        this.camera = camera
    }
}

class Preview private constructor() : UseCase() {
    var surfaceProvider: SurfaceProvider? = null
        private set

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: Any)
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        camera?.let { provider?.onSurfaceRequested(it) }
    }

    /** A bound preview asks for its surface at once; the lens's frames go to it. */
    override fun bind(camera: LensCamera?) {
        super.bind(camera)
        camera?.let { surfaceProvider?.onSurfaceRequested(it) }
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(var targetRotation: Int, private val jpegQuality: Int) : UseCase() {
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
        private var jpegQuality = 95
        fun setCaptureMode(captureMode: Int): Builder = this
        fun setJpegQuality(jpegQuality: Int): Builder = apply { this.jpegQuality = jpegQuality }
        fun setFlashMode(flashMode: Int): Builder = this
        fun setTargetRotation(rotation: Int): Builder = apply { targetRotation = rotation }
        fun build(): ImageCapture = ImageCapture(targetRotation, jpegQuality)
    }

    /**
     * Writes the bound lens's solid-colour frame as a JPEG to the file, upright for the target rotation
     * (portrait for rotations 0 and 2), then reports it saved; an unbound use case fails as a closed camera.
     */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val lens = camera
        val portrait = targetRotation % 2 == 0
        // one photo at a time, its report included: the native graphics runtime that the tests run on can't draw or
        // decode on two threads at once
        executor.execute { synchronized(ImageCapture) { save(lens, portrait, options, callback) } }
    }

    private fun save(lens: LensCamera?, portrait: Boolean, options: OutputFileOptions, callback: OnImageSavedCallback) {
        if (lens == null) {
            callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "not bound to a camera", null))
            return
        }
        val frame = Bitmap.createBitmap(if (portrait) SHORT_SIDE else LONG_SIDE, if (portrait) LONG_SIDE else SHORT_SIDE, Bitmap.Config.ARGB_8888)
        frame.eraseColor(lens.colour)
        val written = try {
            FileOutputStream(options.file).use { frame.compress(Bitmap.CompressFormat.JPEG, jpegQuality, it) }
        } catch (e: java.io.IOException) {
            false
        } finally {
            frame.recycle()
        }
        if (written) {
            callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
        } else {
            callback.onError(ImageCaptureException(ERROR_FILE_IO, "cannot write ${options.file}", null))
        }
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val FLASH_MODE_OFF = 2
        const val ERROR_FILE_IO = 1
        const val ERROR_CAMERA_CLOSED = 3
        private const val LONG_SIDE = 640
        private const val SHORT_SIDE = 480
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

