package ext

import android.content.DialogInterface

/** Dismisses the dialog, ignoring one whose window is already gone (its screen was closed). */
fun DialogInterface.safeDismiss() {
    runCatching { dismiss() }
}
