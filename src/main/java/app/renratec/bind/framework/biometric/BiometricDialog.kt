/*
 * Shows an alert dialog with an optional icon, title, message and one top button, all taken from a
 * Builder. Builder values are copied once in init, so changing the Builder after build() does not
 * change the dialog. onCreate finds the views, then attaches listeners, then refreshes the views,
 * and that order matters because the later steps dereference the views found. updateTitle and
 * updateMessage re-run refreshViews to change text in place. Each text slot is hidden when its
 * text is null or empty.
 */
package app.renratec.bind.framework.biometric

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.renratec.bind.R

class BiometricDialog(builder: Builder) : AlertDialog(builder.context, builder.theme) {

    private val orientation: Orientation = builder.orientation
    /**
     * Controls both cancelling by an outside touch and cancel(); when false, cancel() is ignored.
     */
    private val cancelable: Boolean

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var buttonContainer: LinearLayout? = null
    private var topButton: TextView? = null

    private var title: String? = null
    private var message: String? = null
    private val messageSpan: SpannableStringBuilder?

    private var topText: String? = null
    /**
     * Mutable because dismiss() clears it.
     */
    private var topListener: TopButtonListener?

    private val dismissListener: DialogInterface.OnDismissListener?
    private val imageRes: Int

    init {
        title = builder.title
        message = builder.message
        messageSpan = builder.messageSpan
        cancelable = builder.isCancelable
        dismissListener = builder.dismissListener
        imageRes = builder.imageRes
        topText = builder.topText
        topListener = builder.topListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558546)
        window!!.setBackgroundDrawableResource(2131100022)
        setCanceledOnTouchOutside(cancelable)
        findViews()
        setupListeners()
        refreshViews()
    }

    /**
     * Skipping super.cancel() when not cancelable keeps the dialog showing, so no cancel or
     * dismiss handling runs.
     */
    override fun cancel() {
        if (cancelable) {
            super.cancel()
        }
    }

    /**
     * Clearing topListener after dismissing drops the dialog's reference to the caller's listener;
     * the click lambda reads it with a safe call, so later clicks do nothing.
     */
    override fun dismiss() {
        super.dismiss()
        topListener = null
    }

    private fun findViews() {
        iconView = findViewById(R.id.iv_dialog_custom)
        titleView = findViewById(R.id.tv_dialog_custom_title)
        messageView = findViewById(R.id.tv_dialog_custom_message)
        buttonContainer = findViewById(R.id.ll_dialog_custom_button_container)
        topButton = findViewById(R.id.tv_dialog_custom_top_button)
    }

    /**
     * Must only be called after onCreate, because refreshViews dereferences iconView with !! and
     * would throw while it is still null.
     */
    fun updateMessage(message: String?) {
        this.message = message
        refreshViews()
    }

    fun updateTitle(title: String?) {
        this.title = title
        refreshViews()
    }

    private fun refreshViews() {
        // A zero imageRes, which is the Builder's default, means no icon and hides the image view.
        if (imageRes != 0) {
            iconView!!.visibility = View.VISIBLE
            iconView!!.setBackgroundResource(imageRes)
        } else {
            iconView!!.visibility = View.GONE
        }
        bindText(titleView, title)
        bindTextOrSpan(messageView, message, messageSpan)
        bindText(topButton, topText)
    }

    private fun bindText(view: TextView?, text: String?) {
        if (view == null) return
        if (!TextUtils.isEmpty(text)) {
            view.visibility = View.VISIBLE
            view.text = text
        } else {
            view.visibility = View.GONE
        }
    }

    // Plain text wins over the span; a span gets clickable links.
    private fun bindTextOrSpan(view: TextView?, text: String?, span: SpannableStringBuilder?) {
        if (view == null) return
        if (!TextUtils.isEmpty(text)) {
            view.visibility = View.VISIBLE
            view.text = text
        } else if (!TextUtils.isEmpty(span)) {
            view.visibility = View.VISIBLE
            view.text = span
            // LinkMovementMethod lets ClickableSpans inside the span react to taps.
            view.movementMethod = LinkMovementMethod.getInstance()
        } else {
            view.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        // The click handler is attached only when a listener was given at build time, and it reads
        // topListener at click time rather than capturing it.
        if (topListener != null) {
            topButton!!.setOnClickListener { v -> topListener?.onClick(this, v) }
        }
        if (dismissListener != null) {
            // This replaces any dismiss listener set earlier on the dialog.
            setOnDismissListener(dismissListener)
        }
    }

    fun interface TopButtonListener {
        fun onClick(dialog: BiometricDialog, v: View)
    }

    enum class Orientation {
        VERTICAL
    }

    /**
     * Fields can be assigned directly or through the chaining setters, each of which returns the
     * same Builder; messageSpan, message, orientation and theme have no setter and are set only by
     * assignment.
     */
    class Builder(@JvmField val context: Context) {

        @JvmField
        var orientation: Orientation = Orientation.VERTICAL

        @JvmField
        var theme: Int = 2132017404

        @JvmField
        var isCancelable: Boolean = true

        @JvmField
        var title: String? = null

        @JvmField
        var message: String? = null

        @JvmField
        var messageSpan: SpannableStringBuilder? = null

        @JvmField
        var dismissListener: DialogInterface.OnDismissListener? = null

        @JvmField
        var imageRes: Int = 0

        @JvmField
        var topText: String? = null

        @JvmField
        var topListener: TopButtonListener? = null

        fun build(): BiometricDialog = BiometricDialog(this)

        fun setCancelable(canExit: Boolean): Builder = apply { isCancelable = canExit }

        fun setImageRes(imgRes: Int): Builder = apply { imageRes = imgRes }

        fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?): Builder = apply {
            this.dismissListener = dismissListener
        }

        fun setTitle(title: String?): Builder = apply { this.title = title }

        /**
         * The button shows only if text is non-empty, and clicks do nothing when listener is null.
         */
        fun setTopButton(text: String, listener: TopButtonListener?): Builder = apply {
            topText = text
            topListener = listener
        }

    }
}
