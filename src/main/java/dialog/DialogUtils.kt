package dialog

import android.content.DialogInterface

/** Dialog helpers of the View generation. */
object DialogUtils {

    /** Dismisses the dialog, ignoring one whose window is already gone (its screen was closed). */
    fun dismissSafely(dialog: DialogInterface?) {
        runCatching { dialog?.dismiss() }
    }
}
