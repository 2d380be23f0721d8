/*
 * Shows a full-window progress dialog whose layout must contain a TextView with id tvMessage for
 * an optional message. The message can be set before or after the dialog is shown: onCreate
 * applies any stored text, and later setMessage calls update the view directly. Starting the
 * dialog resumes lifecycleProvider and stopping it pauses it.
 */
package app.renratec.bind.framework.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import app.renratec.bind.R

import bd.LifecycleHost

class EasyProgressDialog constructor(
    context: Context,
    style: Int,
    private val layoutId: Int

) : Dialog(context, style), LifecycleHost {
    private var context: Context = context

    private var message: String? = null

    private lateinit var tvMessage: TextView

    override val logTag: String = "EasyProgressDialog"

    /**
     * Both window dimensions are stretched to MATCH_PARENT, and the attributes are assigned back
     * so the window applies them.
     */
    init {
        val attr = window?.attributes
        if (attr != null) {
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = attr
    }

    constructor(context: Context, msg: String) : this(
        context,
        R.style.BaseDialog,
        R.layout.dialog_simple_progress
    ) {
        setMessage(msg)
    }

    constructor(context: Context) : this(
        context,
        R.style.BaseDialog,
        R.layout.dialog_simple_progress)

    /**
     * tvMessage exists only after onCreate. While the dialog is not showing, the text is just
     * stored for onCreate to apply.
     */
    public fun setMessage(msg: String) {
        message = msg
        if (isShowing) {
            updateMessageView()
        }
    }

    /**
     * A null or empty message leaves the view as the layout or an earlier call set it. Calling
     * this before onCreate fails because tvMessage is not yet initialized.
     */
    fun updateMessageView() {
        if (!message.isNullOrEmpty()) {
            tvMessage.visibility = View.VISIBLE
            tvMessage.text = message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        tvMessage = findViewById(R.id.tvMessage)
        updateMessageView()
    }

    override fun onStart() {
        super.onStart()
        lifecycleProvider.resume()
    }

    override fun onStop() {
        super.onStop()
        lifecycleProvider.pause()
    }
}
