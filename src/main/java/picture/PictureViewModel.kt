package picture

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogManager
import toast.ToastUtils

/** The picture viewer's work: saving the shown picture into the phone's gallery. */
class PictureViewModel : ViewModel() {

    /** Fetches the picture at [url] and stores it under Pictures/ in the gallery; a toast tells how it went. */
    fun download(context: Context, url: String) {
        val appContext = context.applicationContext
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) {
                runCatching {
                    val file = Glide.with(appContext).asFile().load(url).submit().get()
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, "bind_${System.currentTimeMillis()}.jpg")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                    val resolver = appContext.contentResolver
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: error("the gallery refused the picture")
                    resolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
                }.onFailure { LogManager.get().error(it) }.isSuccess
            }
            ToastUtils.show(if (saved) "已保存到相册" else "保存失败")
        }
    }
}
