package widget

import android.app.Dialog

/** Closes the dialog when it still shows; one whose window is already gone is left alone. */
fun Dialog.dismissSafely() {
    if (isShowing) runCatching { dismiss() }
}
