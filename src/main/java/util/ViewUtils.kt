package util

import android.view.View

/** Marks a tab's underline as the selected one (shown) or not (hidden). */
object ViewUtils {
    fun highlight(view: View) {
        view.visibility = View.VISIBLE
    }

    fun restore(view: View) {
        view.visibility = View.INVISIBLE
    }
}
