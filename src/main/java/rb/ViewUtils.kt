package rb

import android.view.View

object ViewUtils {
    /** Shows [view], or removes it from the layout (GONE). */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
