package app.renratec.bind.framework.widget.toast

import androidx.annotation.StringRes
import toast.ToastUtils

/** The View generation's toasts, shown through toast.ToastUtils. */
object Toaster {
    fun show(@StringRes resId: Int) = ToastUtils.show(resId)

    fun showWarning(@StringRes resId: Int) = ToastUtils.show(resId)

    fun showText(text: CharSequence?) = ToastUtils.show(text)
}
