package screenshot

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A screenshot a screen takes of itself (the feedback's picture of a place): [start] marks the moment, the captured
 * picture is saved as a PNG in the app's cache while [lifecycleOwner] lives, and [onShot] gets its time and path on
 * the main thread. A failed capture or save ends it with a tip.
 */
class CustomScreenShoot(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onShot: (Shot) -> Unit,
) {
    class Shot(val time: Long, val path: String)

    private var startTime = 0L

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun onCaptured(bitmap: Bitmap) {
        val time = startTime
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val file = File(context.cacheDir, "screenshot/$time.png")
            val saved = runCatching {
                file.parentFile?.mkdirs()
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.getOrDefault(false)
            withContext(Dispatchers.Main) {
                if (saved) onShot(Shot(time, file.path)) else onFailed()
            }
        }
    }

    fun onFailed() {
        Toast.makeText(context, R.string.r_screenshot_failed, Toast.LENGTH_SHORT).show()
    }
}
