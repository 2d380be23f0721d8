package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import ext.currentApplication

/** Short system toasts, shown on the main thread. */
object ToastHelper {
    fun show(message: String) {
        val app = currentApplication()
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, message, Toast.LENGTH_SHORT).show() }
    }

    fun show(@StringRes resId: Int) = show(currentApplication().getString(resId))

    fun showRes(@StringRes resId: Int) = show(resId)
}
