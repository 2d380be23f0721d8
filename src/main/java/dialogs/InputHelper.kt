package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/** Closes a dialog together with the keyboard it may have opened. */
object InputHelper {

    /** Lets the screen's keyboard open with it, for a screen that starts in a text field. */
    fun attach(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    fun setup(activity: Activity) = attach(activity)

    /** Focuses [view] and opens the keyboard for it. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        val keyboard = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the keyboard of the screen's focused field. */
    fun hideKeyboard(activity: Activity) {
        val focused = activity.currentFocus ?: return
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    fun dismiss(dialog: Dialog) {
        dialog.currentFocus?.let { focused ->
            val keyboard = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.hideSoftInputFromWindow(focused.windowToken, 0)
        }
        if (dialog.isShowing) dialog.dismiss()
    }
}
