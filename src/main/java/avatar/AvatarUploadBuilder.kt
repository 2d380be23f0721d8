package avatar

import android.app.Activity
import java.io.File

/**
 * Sets up an avatar change: the screen that picks the image, the folder for the prepared file, whether
 * the image is cut to a centred square and compressed, and who hears the outcome.
 */
class AvatarUploadBuilder {

    interface Callback {
        fun onSuccess(result: AvatarUploadResult)
        fun onFailure(e: Throwable?, errorCode: Int)
    }

    private var activity: Activity? = null
    private var cacheDir: File? = null
    private var callback: Callback? = null
    private var crop = false
    private var compress = false

    fun with(activity: Activity) = apply { this.activity = activity }

    fun cacheDir(dir: File) = apply { cacheDir = dir }

    fun callback(callback: Callback) = apply { this.callback = callback }

    fun enableCrop() = apply { crop = true }

    fun enableCompress() = apply { compress = true }

    /** The image comes from the user's pictures (the system picker). */
    fun selectImage() = this

    fun build(): AvatarUploader = AvatarUploader(activity!!, cacheDir!!, callback!!, crop, compress)
}
