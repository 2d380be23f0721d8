package util

import android.view.View

/** Marks a tab's underline as the selected one (shown) or not (hidden); shows or hides (GONE) a view. */
object ViewUtils {
    fun highlight(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Shows the view when [visible], else takes it out of the layout (GONE). */
    fun visibleIf(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun restore(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
