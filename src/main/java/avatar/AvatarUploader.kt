package avatar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.launch.ProfileSetup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * One avatar change: opens the system image picker; the picked image (cut to a centred square and/or
 * compressed as set up) is written to the cache folder and uploaded (ProfileSetup.uploadAvatar); the
 * callback gets the server url and the file. The screen hands its onActivityResult to [onActivityResult].
 */
class AvatarUploader(
    private val activity: Activity,
    private val cacheDir: File,
    private val callback: AvatarUploadBuilder.Callback,
    private val crop: Boolean,
    private val compress: Boolean,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun start(): AvatarUploader {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE)
        return this
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            callback.onFailure(null, ERROR_CANCELLED)
            return
        }
        scope.launch {
            val file = try {
                withContext(Dispatchers.IO) { prepare(uri) }
            } catch (e: Exception) {
                callback.onFailure(e, ERROR_IMAGE)
                return@launch
            }
            val result = try {
                ProfileSetup.uploadAvatar(file.path)
            } catch (e: Exception) {
                callback.onFailure(e, ERROR_UPLOAD)
                return@launch
            }
            if (result.success) {
                callback.onSuccess(AvatarUploadResult(result.message, file))
            } else {
                callback.onFailure(IllegalStateException(result.message), ERROR_UPLOAD)
            }
        }
    }

    private fun prepare(uri: Uri): File {
        val source = activity.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("not an image: $uri")
        val image = if (crop) {
            val side = minOf(source.width, source.height)
            Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        } else {
            source
        }
        cacheDir.mkdirs()
        val file = File(cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, if (compress) 80 else 100, it) }
        return file
    }

    companion object {
        const val REQUEST_CODE = 0xa7a
        const val ERROR_CANCELLED = 1
        const val ERROR_IMAGE = 2
        const val ERROR_UPLOAD = 3
    }
}
