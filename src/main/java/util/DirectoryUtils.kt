package util

import android.content.Context
import java.io.File

/** The app's own folders. */
object DirectoryUtils {
    /** Images the app prepares (e.g. an avatar before upload), in its cache. */
    fun getImageDir(context: Context): File = File(context.cacheDir, "images").apply { mkdirs() }

    fun imageDir(context: Context): File = getImageDir(context)
}
