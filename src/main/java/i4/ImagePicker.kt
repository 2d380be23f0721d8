package i4

import android.app.Activity
import android.content.Intent
import app.facade2.ProfileFacade
import app.launch.ProfileSetup
import callback.PickResult
import callback.PickResultCallback
import app.renratec.bind.app.AppEntry
import enums.AccountMode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A started picture pick: the screen's onActivityResult gets the picked picture's uri under [requestCode]; a pick
 * built with a listener takes the result itself through [onActivityResult].
 */
class ImagePicker internal constructor(val requestCode: Int, private val onResult: ((Int, Intent?) -> Unit)? = null) {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode) onResult?.invoke(resultCode, data)
    }
}

/** A picked (and, when asked, uploaded) picture. */
class ImageResult(val file: File)

/**
 * Builds a picture pick for an activity: the system picker for one image, answered to the activity's
 * onActivityResult. With a listener, the picked picture is copied into the output folder and, when asked, uploaded
 * as the user's or the partner's avatar (the app's profile-image job) before the listener hears of it; with a callback,
 * it is uploaded and the callback gets its address.
 */
class ImagePickerBuilder {
    private var activity: Activity? = null
    private var mimeType = "image/*"
    private var outputDir: File? = null
    private var listener: Listener? = null
    private var callback: PickResultCallback? = null
    private var upload = false
    private var mode = AccountMode.SELF

    interface Listener {
        fun onError(e: Throwable?, errorCode: Int)
        fun onSuccess(result: ImageResult)
    }

    fun withActivity(activity: Activity): ImagePickerBuilder {
        this.activity = activity
        return this
    }

    fun activity(activity: Activity): ImagePickerBuilder = withActivity(activity)

    fun pickImage(): ImagePickerBuilder {
        mimeType = "image/*"
        return this
    }

    fun outputDir(dir: File): ImagePickerBuilder {
        outputDir = dir
        return this
    }

    fun listener(listener: Listener): ImagePickerBuilder {
        this.listener = listener
        return this
    }

    /** Hears of the picked picture and the address it was uploaded to (see [pick]). */
    fun callback(callback: PickResultCallback): ImagePickerBuilder {
        this.callback = callback
        return this
    }

    /** The picked picture is uploaded (not saved to a profile); the callback gets its address. */
    fun pick(): ImagePickerBuilder = this

    /** No crop screen is part of the app: the picture is kept as picked. */
    fun crop(): ImagePickerBuilder = this

    /** The picture is kept at its size: the server takes it as it is. */
    fun compress(): ImagePickerBuilder = this

    fun upload(): ImagePickerBuilder {
        upload = true
        return this
    }

    fun forMine(): ImagePickerBuilder {
        mode = AccountMode.SELF
        return this
    }

    fun forLover(): ImagePickerBuilder {
        mode = AccountMode.PARTNER
        return this
    }

    fun start(): ImagePicker {
        val activity = requireNotNull(activity) { "no activity to pick for" }
        val picker = ImagePicker(REQUEST_PICK_IMAGE, if (listener != null || callback != null) deliver(activity) else null)
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, picker.requestCode)
        return picker
    }

    private fun deliver(activity: Activity): (Int, Intent?) -> Unit = { resultCode, data ->
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            AppEntry.scope.launch(Dispatchers.Main) {
                val file = File(outputDir ?: activity.cacheDir, "picked_${System.currentTimeMillis()}.jpg")
                val copied = withContext(Dispatchers.IO) {
                    runCatching {
                        activity.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                    }
                }
                callback?.let { callback ->
                    val uploaded = if (copied.isSuccess) ProfileSetup.uploadAvatar(file.path) else null
                    callback.onResult(PickResult(uploaded?.takeIf { it.success }?.message, file.takeIf { copied.isSuccess }))
                }
                val listener = listener ?: return@launch
                when {
                    copied.isFailure -> listener.onError(copied.exceptionOrNull(), ERROR_READ)
                    upload && !ProfileFacade.instance.uploadProfileImage(mode, file.path) ->
                        listener.onError(IllegalStateException("上传失败"), ERROR_UPLOAD)
                    else -> listener.onSuccess(ImageResult(file))
                }
            }
        }
    }

    private companion object {
        const val REQUEST_PICK_IMAGE = 0x1F01
        const val ERROR_READ = 1
        const val ERROR_UPLOAD = 2
    }
}
