package media

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.renratec.bind.app.AppEntry

/**
 * Saves [image] into the phone's picture album (MediaStore, Pictures); the new picture's Uri, or
 * null when it could not be written.
 */
fun saveBitmap(image: Bitmap, format: Bitmap.CompressFormat, quality: Int): Uri? {
    val extension = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.$extension")
        put(MediaStore.Images.Media.MIME_TYPE, if (extension == "png") "image/png" else "image/jpeg")
    }
    val resolver = AppEntry.getInstance().contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    val written = runCatching {
        resolver.openOutputStream(uri)?.use { image.compress(format, quality, it) } ?: false
    }.getOrDefault(false)
    if (!written) {
        resolver.delete(uri, null, null)
        return null
    }
    return uri
}
