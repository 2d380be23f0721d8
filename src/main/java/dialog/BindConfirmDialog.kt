package dialog

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.renratec.bind.R

/** Asks the user to confirm pairing with the partner that was found: [onConfirm] or [onCancel]. */
class BindConfirmDialog {
    private var dialog: Dialog? = null

    fun show(activity: Activity, onConfirm: () -> Unit, onCancel: () -> Unit) {
        DialogUtils.dismissSafely(dialog)
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.i3_bind_confirm)
            .setPositiveButton(R.string.i3_bind) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.i3_cancel) { _, _ -> onCancel() }
            .setCancelable(false)
            .show()
    }
}
