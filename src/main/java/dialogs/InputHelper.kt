package dialogs

import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Closes a dialog together with the keyboard it may have opened. */
object InputHelper {

    fun dismiss(dialog: Dialog) {
        dialog.currentFocus?.let { focused ->
            val keyboard = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.hideSoftInputFromWindow(focused.windowToken, 0)
        }
        if (dialog.isShowing) dialog.dismiss()
    }
}
