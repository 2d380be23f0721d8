package app.audio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import app.renratec.bind.app.AppEntry
import androidx.activity.ComponentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts a system activity (picker, camera, crop) from the host and hands its result Uri to the
 * callback: the returned data Uri, else the EXTRA_OUTPUT Uri the intent asked the activity to
 * write; null when the activity was cancelled.
 */
object ActivityResultController {
    private val nextKey = AtomicInteger()

    fun startActivityForResult(host: ComponentActivity, intent: Intent, onResult: suspend (Uri?) -> Unit) {
        val key = "activity_result_${nextKey.incrementAndGet()}"
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = host.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            val uri = if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data ?: IntentCompat.getParcelableExtra(intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)
            } else {
                null
            }
            AppEntry.scope.launch(Dispatchers.Main) { onResult(uri) }
        }
        launcher.launch(intent)
    }
}
