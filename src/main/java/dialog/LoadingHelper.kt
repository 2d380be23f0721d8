package dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/** One loading dialog at a time: a spinner with a message over the screen, until [dismiss]. */
object LoadingHelper {

    private var dialog: Dialog? = null

    fun show(activity: Activity, message: String, cancelable: Boolean = true) {
        dismiss()
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        val content = LinearLayout(activity).apply {
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(activity))
            addView(TextView(activity).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        }
        dialog = AlertDialog.Builder(activity).setView(content).setCancelable(cancelable).show()
    }

    fun dismiss() {
        DialogUtils.dismissSafely(dialog)
        dialog = null
    }
}
