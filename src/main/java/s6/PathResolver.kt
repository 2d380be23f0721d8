package s6

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/** A local file path for a picked uri: a file uri's own path, or a copy of a content uri's bytes in the cache. */
object PathResolver {

    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val copy = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
        input.use { source -> copy.outputStream().use { source.copyTo(it) } }
        return copy.path
    }
}
