/*
 * A full-screen progress dialog that inflates a given layout and shows an optional message in its
 * tvMessage view. The message may be set before or after the dialog is shown: the setter pushes it
 * to the view only while showing, and onCreate applies any message stored earlier. The secondary
 * constructors supply the default style and layout.
 */
package app.renratec.bind.util.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import app.renratec.bind.R

class EasyProgressDialog(
    private var context: Context,
    @StyleRes themeResId: Int,
    @LayoutRes private val layoutResId: Int
) : Dialog(context, themeResId) {
    init {
        // Both dimensions are set to MATCH_PARENT so the dialog fills the window, and assigning
        // the attributes back makes the window apply the change.
        val layoutParams = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.attributes = layoutParams
    }

    var message: String? = null
        set(value) {
            field = value
            // messageView is lateinit and exists only after onCreate, so touching it before the
            // dialog shows would throw. onCreate picks up the stored value instead.
            if (isShowing) {
                updateMessage()
            }
        }

    private lateinit var messageView: TextView

    private fun updateMessage() {
        // A null or empty message changes nothing, so the view keeps whatever visibility and text
        // it had before.
        if (!message.isNullOrEmpty()) {
            messageView.visibility = View.VISIBLE
            messageView.text = message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        // Any layout passed in must contain a TextView with id tvMessage, or this lookup fails.
        messageView = findViewById(R.id.tvMessage)
        updateMessage()
    }

    constructor(context: Context, msg: String) : this(
        context,
        R.style.easy_dialog_style,
        R.layout.dialog_easy_progress_dialog
    ) {
        // The dialog is not showing yet, so this only stores the text for onCreate to apply.
        message = msg
    }

    constructor(context: Context) : this(
        context,
        R.style.easy_dialog_style,
        R.layout.dialog_easy_progress_dialog
    )
}
